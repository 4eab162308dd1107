/*
 * Unpacks ZIP archives, either bundled app assets or files on disk, into directories under the
 * app's cache and reports what was written. Each entry that gets written has its name checked by
 * resolveEntryFile, and a rejected name aborts that whole extraction. The methods returning lists
 * or a path each write into a new mod_extract_ directory with a random suffix, while extractToDir
 * writes into a caller-chosen directory such as one from getExtractDir. clearExtractDirs later
 * removes the mod_extract_ directories in both cache roots. The extract and read methods catch
 * exceptions and return an empty list, null or false instead.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.ConstantsKt;
import kotlin.io.FileWalkDirection;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AssetZipHelper {
   private static final String TAG = "ZipHelper";
   /**
    * The single shared instance: the constructor is private, and the methods keep no state between
    * calls.
    */
   public static final AssetZipHelper INSTANCE = new AssetZipHelper();

   private AssetZipHelper() {
   }

   /**
    * Extracts every entry of the asset archive into a fresh cache directory and returns absolute
    * paths of the regular files written, in archive order; directory entries are created but not
    * listed. Each call gets its own directory from the random UUID, e.g. "mods/pack.zip" goes to
    * <cache>/mod_extract_pack_<uuid>. On any exception the list is cleared and returned empty,
    * while files already written stay on disk.
    */
   public final List<String> extractAllToCache(Context context, String assetPath) {
      ArrayList<String> extractedPaths = new ArrayList<>();

      try {
         String archiveName = FilesKt.getNameWithoutExtension(new File(assetPath));
         File externalCacheDir = context.getExternalCacheDir();
         // getExternalCacheDir returns null when external storage is unavailable, so the internal
         // cache is the fallback.
         File cacheRoot = externalCacheDir != null ? externalCacheDir : context.getCacheDir();
         File targetDir = new File(cacheRoot, "mod_extract_" + archiveName + "_" + UUID.randomUUID());
         if (targetDir.exists()) {
            FilesKt.deleteRecursively(targetDir);
         }

         targetDir.mkdirs();
         targetDir.getAbsolutePath();
         InputStream assetStream = context.getAssets().open(assetPath);

         try {
            ZipInputStream zis = new ZipInputStream(assetStream);

            try {
               for (ZipEntry entry = zis.getNextEntry(); entry != null; entry = zis.getNextEntry()) {
                  File outFile = INSTANCE.resolveEntryFile(targetDir, entry.getName());
                  if (outFile == null) {
                     // A blank or escaping name stops the whole extraction; the outer catch turns
                     // this into an empty result.
                     throw new IllegalStateException("ZIP path khong hop le");
                  }

                  if (entry.isDirectory()) {
                     outFile.mkdirs();
                  } else {
                     File parent = outFile.getParentFile();
                     if (parent != null) {
                        parent.mkdirs();
                     }

                     FileOutputStream fos = new FileOutputStream(outFile);

                     try {
                        byte[] buf = new byte[8192];

                        // read returns -1 at the end of the current entry, not the whole archive,
                        // so this copies exactly one entry's bytes.
                        for (int read = zis.read(buf); read > 0; read = zis.read(buf)) {
                           fos.write(buf, 0, read);
                        }
                     } catch (Throwable t) {
                        CloseableKt.closeFinally(fos, t);
                        throw t;
                     }

                     fos.close();
                     String path = outFile.getAbsolutePath();
                     extractedPaths.add(path);
                     entry.getName();
                     outFile.length();
                  }

                  // Closing the entry skips any unread remainder so getNextEntry starts at the
                  // following header.
                  zis.closeEntry();
               }

               // make the extracted tree readable and executable by everyone, writable by the owner
               try {
                  targetDir.setReadable(true, false);
                  targetDir.setWritable(true, true);
                  targetDir.setExecutable(true, false);
                  // The walk yields targetDir itself first, then every file and subdirectory
                  // beneath it, so each gets the same bits; execute on directories is what lets
                  // others traverse them.
                  Iterator<File> walkIterator = FilesKt.walk(targetDir, FileWalkDirection.TOP_DOWN).iterator();

                  while (walkIterator.hasNext()) {
                     File it = walkIterator.next();
                     it.setReadable(true, false);
                     it.setWritable(true, true);
                     it.setExecutable(true, false);
                  }

                  targetDir.getName();
               } catch (Exception e) {
                  e.getMessage();
               }
            } catch (Throwable t) {
               CloseableKt.closeFinally(zis, t);
               throw t;
            }

            zis.close();
         } catch (Throwable t) {
            CloseableKt.closeFinally(assetStream, t);
            throw t;
         }

         CloseableKt.closeFinally(assetStream, null);
      } catch (Exception ex) {
         extractedPaths.clear();
      }

      return extractedPaths;
   }

   /**
    * Extracts only the entry whose stored name equals entryName exactly, case-sensitive and
    * without backslash conversion, and returns its absolute path. Returns null if no regular file
    * matches or any exception occurs. The scan stops at the first match via break. A new random
    * directory is created even when nothing matches.
    */
   public final String extractEntry(Context context, String assetPath, String entryName) {
      try {
         String archiveName = FilesKt.getNameWithoutExtension(new File(assetPath));
         File externalCacheDir = context.getExternalCacheDir();
         File cacheRoot = externalCacheDir != null ? externalCacheDir : context.getCacheDir();
         File targetDir = new File(cacheRoot, "mod_extract_" + archiveName + "_" + UUID.randomUUID());
         targetDir.mkdirs();
         InputStream assetStream = context.getAssets().open(assetPath);
         String result = null;

         try {
            ZipInputStream zis = new ZipInputStream(assetStream);

            try {
               for (ZipEntry entry = zis.getNextEntry(); entry != null; entry = zis.getNextEntry()) {
                  if (Intrinsics.areEqual(entry.getName(), entryName) && !entry.isDirectory()) {
                     File outFile = INSTANCE.resolveEntryFile(targetDir, entry.getName());
                     if (outFile == null) {
                        throw new IllegalStateException("ZIP path khong hop le");
                     }

                     File parent = outFile.getParentFile();
                     if (parent != null) {
                        parent.mkdirs();
                     }

                     FileOutputStream fos = new FileOutputStream(outFile);

                     try {
                        // copyTo reads until the current entry ends, as the manual buffer loops do
                        // in the other methods.
                        ByteStreamsKt.copyTo(zis, fos, ConstantsKt.DEFAULT_BUFFER_SIZE);
                     } catch (Throwable t) {
                        CloseableKt.closeFinally(fos, t);
                        throw t;
                     }

                     fos.close();
                     result = outFile.getAbsolutePath();
                     break;
                  }

                  zis.closeEntry();
               }
            } catch (Throwable t) {
               CloseableKt.closeFinally(zis, t);
               throw t;
            }

            zis.close();
         } catch (Throwable t) {
            CloseableKt.closeFinally(assetStream, t);
            throw t;
         }

         CloseableKt.closeFinally(assetStream, null);
         return result;
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Same extraction as extractAllToCache, but the archive is read from a filesystem path. A
    * missing file returns an immutable empty list before any directory is created; other failures
    * return the cleared mutable list.
    */
   public final List<String> extractFromFile(Context context, String filePath) {
      ArrayList<String> extractedPaths = new ArrayList<>();

      try {
         File srcFile = new File(filePath);
         if (!srcFile.exists()) {
            return CollectionsKt.emptyList();
         }

         String archiveName = FilesKt.getNameWithoutExtension(srcFile);
         File externalCacheDir = context.getExternalCacheDir();
         File cacheRoot = externalCacheDir != null ? externalCacheDir : context.getCacheDir();
         File targetDir = new File(cacheRoot, "mod_extract_" + archiveName + "_" + UUID.randomUUID());
         if (targetDir.exists()) {
            FilesKt.deleteRecursively(targetDir);
         }

         targetDir.mkdirs();
         targetDir.getAbsolutePath();
         FileInputStream fileStream = new FileInputStream(srcFile);

         try {
            ZipInputStream zis = new ZipInputStream(fileStream);

            try {
               for (ZipEntry entry = zis.getNextEntry(); entry != null; entry = zis.getNextEntry()) {
                  File outFile = INSTANCE.resolveEntryFile(targetDir, entry.getName());
                  if (outFile == null) {
                     throw new IllegalStateException("ZIP path khong hop le");
                  }

                  if (entry.isDirectory()) {
                     outFile.mkdirs();
                  } else {
                     File parent = outFile.getParentFile();
                     if (parent != null) {
                        parent.mkdirs();
                     }

                     FileOutputStream fos = new FileOutputStream(outFile);

                     try {
                        byte[] buf = new byte[8192];

                        for (int read = zis.read(buf); read > 0; read = zis.read(buf)) {
                           fos.write(buf, 0, read);
                        }
                     } catch (Throwable t) {
                        CloseableKt.closeFinally(fos, t);
                        throw t;
                     }

                     fos.close();
                     String path = outFile.getAbsolutePath();
                     extractedPaths.add(path);
                     entry.getName();
                     outFile.length();
                  }

                  zis.closeEntry();
               }

               // make the extracted tree readable and executable by everyone, writable by the owner
               try {
                  targetDir.setReadable(true, false);
                  targetDir.setWritable(true, true);
                  targetDir.setExecutable(true, false);
                  Iterator<File> walkIterator = FilesKt.walk(targetDir, FileWalkDirection.TOP_DOWN).iterator();

                  while (walkIterator.hasNext()) {
                     File it = walkIterator.next();
                     it.setReadable(true, false);
                     it.setWritable(true, true);
                     it.setExecutable(true, false);
                  }

                  targetDir.getName();
               } catch (Exception ex) {
                  ex.getMessage();
               }
            } catch (Throwable t) {
               CloseableKt.closeFinally(zis, t);
               throw t;
            }

            zis.close();
         } catch (Throwable t) {
            CloseableKt.closeFinally(fileStream, t);
            throw t;
         }

         fileStream.close();
      } catch (Exception ex) {
         extractedPaths.clear();
      }

      return extractedPaths;
   }

   /**
    * Counts regular-file entries and sums their uncompressed sizes in one pass without writing
    * anything. Example: entries "a/", "a/x.txt" of 100 bytes and "b.bin" of 50 bytes give
    * fileCount 2 and totalBytes 150. The stored name is the last path segment, e.g. "pack.zip" for
    * "mods/pack.zip". Returns null if the asset cannot be opened or read.
    */
   public final ZipInfo readZipInfo(Context context, String assetPath) {
      try {
         InputStream assetStream = context.getAssets().open(assetPath);
         ZipInfo info;

         try {
            ZipInputStream zis = new ZipInputStream(assetStream);

            try {
               int fileCount = 0;
               long totalBytes = 0L;

               for (ZipEntry entry = zis.getNextEntry(); entry != null; entry = zis.getNextEntry()) {
                  // Closing the entry reads it through, so a size kept in a trailing data descriptor
                  // instead of the local header is known by the time it is added.
                  zis.closeEntry();
                  if (!entry.isDirectory()) {
                     ++fileCount;
                     totalBytes += entry.getSize();
                  }
               }

               String zipName = Objects.requireNonNull((new File(assetPath)).getName());
               info = new ZipInfo(zipName, fileCount, totalBytes);
            } catch (Throwable t) {
               CloseableKt.closeFinally(zis, t);
               throw t;
            }

            zis.close();
         } catch (Throwable t) {
            CloseableKt.closeFinally(assetStream, t);
            throw t;
         }

         CloseableKt.closeFinally(assetStream, null);
         return info;
      } catch (Exception ex) {
         return null;
      }
   }

   /**
    * Substitutes an empty id when bit value 2 of mask is set, making getExtractDir return the
    * cache root itself; otherwise modId passes through. Example: mask 2 gives the cache root, mask
    * 0 with modId "abc" gives <cache>/mod_extract_abc.
    */
   public static File getExtractDirDefault(AssetZipHelper zipHelper, Context context, String modId, int mask, Object paramObj) {
      return zipHelper.getExtractDir(context, (mask & 2) != 0 ? "" : modId);
   }

   /**
    * Builds a fixed directory name from modId, unlike the random names of the extract methods;
    * nothing is created here. An empty modId returns the cache root, which clearExtractDirs leaves
    * alone since it only removes children of the cache roots.
    */
   public final File getExtractDir(Context context, String modId) {
      File externalCacheDir = context.getExternalCacheDir();
      File cacheRoot = externalCacheDir != null ? externalCacheDir : context.getCacheDir();
      if (modId.length() > 0) {
         return new File(cacheRoot, "mod_extract_" + modId);
      }

      return cacheRoot;
   }

   /**
    * Replaces targetDir's contents with the asset archive's regular files, giving each file
    * owner-write and world read and execute bits. Directory entries are skipped, so folders appear
    * only as parents of files and empty folders are not recreated. Returns true only when at least
    * one file was written: an archive holding only directories yields false, as does any
    * exception.
    */
   public final boolean extractToDir(Context context, String assetPath, File targetDir) {
      try {
         targetDir.getAbsolutePath();
         if (targetDir.exists()) {
            // Deleting first means no files from an earlier extraction remain beside the new ones.
            FilesKt.deleteRecursively(targetDir);
         }

         targetDir.mkdirs();
         InputStream assetStream = context.getAssets().open(assetPath);
         int extracted = 0;

         try {
            ZipInputStream zis = new ZipInputStream(assetStream);

            try {
               for (ZipEntry entry = zis.getNextEntry(); entry != null; entry = zis.getNextEntry()) {
                  if (!entry.isDirectory()) {
                     File outFile = INSTANCE.resolveEntryFile(targetDir, entry.getName());
                     if (outFile == null) {
                        throw new IllegalStateException("ZIP path khong hop le");
                     }

                     File parent = outFile.getParentFile();
                     if (parent != null) {
                        parent.mkdirs();
                     }

                     FileOutputStream fos = new FileOutputStream(outFile);

                     try {
                        byte[] buf = new byte[8192];

                        for (int read = zis.read(buf); read > 0; read = zis.read(buf)) {
                           fos.write(buf, 0, read);
                        }
                     } catch (Throwable t) {
                        CloseableKt.closeFinally(fos, t);
                        throw t;
                     }

                     fos.close();
                     outFile.setReadable(true, false);
                     outFile.setWritable(true, true);
                     outFile.setExecutable(true, false);
                     ++extracted;
                  }

                  zis.closeEntry();
               }
            } catch (Throwable t) {
               CloseableKt.closeFinally(zis, t);
               throw t;
            }

            zis.close();
         } catch (Throwable t) {
            CloseableKt.closeFinally(assetStream, t);
            throw t;
         }

         CloseableKt.closeFinally(assetStream, null);
         if (extracted == 0) {
            return false;
         }

         return true;
      } catch (Exception ex) {
         return false;
      }
   }

   /**
    * Scans the internal and external cache roots and recursively deletes each direct child
    * directory whose name starts with mod_extract_, covering both random-suffix directories and
    * those named by getExtractDir. A null external cache is skipped. Plain files with the prefix
    * are kept, and any exception ends the sweep silently.
    */
   public final void clearExtractDirs(Context context) {
      try {
         File[] cacheRoots = new File[]{context.getCacheDir(), context.getExternalCacheDir()};
         ArrayList<File> roots = new ArrayList<>();

         for (int i = 0; i < 2; ++i) {
            File root = cacheRoots[i];
            if (root != null) {
               roots.add(root);
            }
         }

         for (File cacheParent : roots) {
            // listFiles returns null when the path is not a readable directory, so that root is
            // skipped.
            File[] children = cacheParent.listFiles();
            if (children != null) {
               ArrayList<File> extractDirs = new ArrayList<>();

               for (File it : children) {
                  if (it.isDirectory()) {
                     String name = it.getName();
                     if (name.startsWith("mod_extract_")) {
                        extractDirs.add(it);
                     }
                  }
               }

               for (File dir : extractDirs) {
                  // The boolean result is ignored, so a directory that fails to delete fully just
                  // stays.
                  FilesKt.deleteRecursively(dir);
                  dir.getName();
               }
            }
         }
      } catch (Exception ignored) {
      }
   }

   /**
    * Case-insensitive suffix test: "MOD.ZIP" is true, "a.zip.bak" is false.
    */
   public final boolean isZipName(String name) {
      return StringsKt.endsWith(name, ".zip", true);
   }

   // Resolves an entry inside targetDir; returns null for blank names or paths escaping the directory.
   private final File resolveEntryFile(File targetDir, String entryName) throws IOException {
      // Backslashes become slashes so Windows-style names like "a\b.txt" are split and resolved as
      // nested paths.
      String normalized = StringsKt.replace(entryName, '\\', '/', false);
      if (StringsKt.isBlank(normalized)) {
         return null;
      }

      // Any ".." segment is refused outright before the filesystem is touched, e.g. "x/../../y".
      List<String> parts = StringsKt.split(normalized, new char[]{'/'}, false, 0);
      for (String part : parts) {
         if (Intrinsics.areEqual(part, "..")) {
            return null;
         }
      }

      // Canonical paths resolve symbolic links and "." segments, catching escapes the segment
      // check cannot see, such as a symlinked subdirectory.
      File baseCanonical = targetDir.getCanonicalFile();
      File outFile = (new File(baseCanonical, normalized)).getCanonicalFile();
      if (!Intrinsics.areEqual(outFile.getPath(), baseCanonical.getPath())) {
         String path = outFile.getPath();
         // Adding the separator keeps out a sibling with a shared prefix: with base
         // /c/mod_extract_a, /c/mod_extract_ab/f fails even though it begins with the base string.
         // A name resolving to the base itself, such as "./", is accepted and returns targetDir.
         if (!path.startsWith(baseCanonical.getPath() + File.separator)) {
            return null;
         }
      }

      return outFile;
   }
}
