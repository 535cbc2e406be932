/*
 * Stand-in for Firebase Storage: a named file in the storage folder under the app's files. An
 * upload copies the source's bytes there, and the download URL is that copy's file URI.
 */
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {

    private final String name;

    StorageReference(String name) {
        this.name = name;
    }

    public StorageReference child(String childName) {
        return new StorageReference(name.isEmpty() ? childName : name + "/" + childName);
    }

    public Task<Uri> putFile(Uri source) {
        Context context = ActivityThread.currentApplication();
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            File file = file();
            file.getParentFile().mkdirs();
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // The task's result here is the stored copy's file URI, where Firebase's putFile
            // returns an UploadTask whose result is an upload snapshot.
            return Tasks.forResult(Uri.fromFile(file));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public Task<Uri> getDownloadUrl() {
        File file = file();
        if (!file.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + name));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }

    private File file() {
        return new File(new File(ActivityThread.currentApplication().getFilesDir(), "storage"), name);
    }
}
