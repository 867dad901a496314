package com.software.univision.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;

/**
 * Deletes everything inside the internal and external cache directories.
 */
public class CacheCleanupWorker extends Worker {

    public CacheCleanupWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            Context context = getApplicationContext();
            boolean deleted = deleteContents(context.getCacheDir());
            deleted &= deleteContents(context.getExternalCacheDir());
            return deleted ? Result.success() : Result.failure();
        } catch (Exception e) {
            Utils.getErrors(e);
            return Result.failure();
        }
    }

    /** The directory itself is kept. A missing (null) external cache dir has nothing to delete. */
    private static boolean deleteContents(File dir) {
        if (dir == null) return true;
        boolean deleted = true;
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) deleted &= deleteContents(file);
            deleted &= file.delete();
        }
        return deleted;
    }
}
