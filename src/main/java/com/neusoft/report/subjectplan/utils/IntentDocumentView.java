/*
 * Builds ACTION_VIEW intents that ask the system to open a document with a fixed MIME type. Each
 * public getter picks the type and delegates to getFileIntent, except the URL branch of the text
 * getter.
 */
package com.neusoft.report.subjectplan.utils;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 打开各类文档的Intent
 */
public class IntentDocumentView {

    private static Intent getFileIntent(String path, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // FLAG_ACTIVITY_NEW_TASK allows the intent to be started from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), type);
        return intent;
    }

    public static Intent getWordFileIntent(String path) {
        return getFileIntent(path, "application/msword");
    }

    public static Intent getExcelFileIntent(String path) {
        return getFileIntent(path, "application/vnd.ms-excel");
    }

    public static Intent getZipRarFileIntent(String path) {
        // Zip and RAR archives are both offered to viewers under the gzip MIME type.
        return getFileIntent(path, "application/x-gzip");
    }

    public static Intent getPdfFileIntent(String path) {
        return getFileIntent(path, "application/pdf");
    }

    public static Intent getTextFileIntent(String path, boolean isUrl) {
        // When isUrl is true, the path is parsed as a URI as it stands and no NEW_TASK flag is
        // added.
        if (isUrl) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setDataAndType(Uri.parse(path), "text/plain");
            return intent;
        }
        return getFileIntent(path, "text/plain");
    }
}
