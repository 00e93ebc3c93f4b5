/*
 * Abstracts file operations on File: opening okio sources and OutputSink2 sinks, creating
 * directories, deleting, renaming, sizing and checking existence.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import kotlin.jvm.JvmField;
import okio.Source;

public interface FileSystem {
   /**
    * Shared default, a SystemFileSystem created when the interface is initialized.
    */
   @JvmField
   public static final FileSystem defaultInstance = new SystemFileSystem();

   Source openSource(File file) throws FileNotFoundException;

   OutputSink2 openSink(File file) throws FileNotFoundException;

   OutputSink2 openAppendingSink(File file) throws FileNotFoundException;

   void createDirectories(File file) throws IOException;

   void deleteRecursively(File file) throws IOException;

   void rename(File from, File to) throws IOException;

   long size(File file);

   boolean exists(File file);
}
