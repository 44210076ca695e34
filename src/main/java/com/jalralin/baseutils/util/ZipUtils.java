/*
 * Writes the listed files into one zip archive at targetZip, copying each through a 1 KB buffer
 * into an entry named by its bare file name. I/O errors are printed and the method returns
 * normally.
 */
package com.jalralin.baseutils.util;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {

    public static void zip(List<String> files, String targetZip) {
        FileOutputStream fileOut = null;
        FileInputStream fileIn = null;
        try {
            fileOut = new FileOutputStream(targetZip);
            ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(fileOut));
            byte[] buffer = new byte[1024];

            for (String fileName : files) {
                final File file = new File(fileName);
                // File.length gives 0 for a missing file as well as an empty one, so both are
                // skipped and get no entry.
                if (file.length() <= 0) {
                    continue;
                }

                fileIn = new FileInputStream(file);

                // Two files with the same name in different folders give duplicate entry names.
                // ZipOutputStream then throws a ZipException, an IOException, which ends the whole
                // archive in the catch below.
                zipOut.putNextEntry(new ZipEntry(file.getName()));

                int temp;
                while ((temp = fileIn.read(buffer)) > 0) {
                    zipOut.write(buffer, 0, temp);
                }
                zipOut.closeEntry();
                fileIn.close();
            }
            zipOut.flush();
            // Closing the zip stream writes the archive's central directory, without which the zip
            // cannot be read.
            zipOut.close();
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // Closes the raw file stream and the last input stream in case an exception skipped
            // the normal closes.
            try {
                if (fileOut != null) {
                    fileOut.close();
                }
                if (fileIn != null) {
                    fileIn.close();
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

}
