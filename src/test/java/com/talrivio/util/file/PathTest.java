/*
 * Tests the string path helpers, which join a folder and a name with a single separator and take
 * the last part of a path, and the folder copy, which recreates a source folder and its subfolders
 * under a target.
 */
package com.talrivio.util.file;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PathTest
{
   /**
    * Fully qualified because the class under test is also named Path.
    */
   @TempDir java.nio.file.Path dir;

   @Test
   void mergePathAndNameJoinsWithOneSeparator()
   {
      assertEquals("a/b/c", Path.mergePathAndName("a/b", "c"));
      assertEquals("a/b/c", Path.mergePathAndName("a/b/", "/c"));
      assertEquals("a\\b\\c", Path.mergePathAndName("a\\b", "\\c"));
      assertEquals("c", Path.mergePathAndName(null, "c"));
   }

   @Test
   void getOnlyFilenameTakesTheLastPart()
   {
      assertEquals("c.txt", Path.getOnlyFilename("a/b/c.txt"));
      assertEquals("c.txt", Path.getOnlyFilename("a\\b\\c.txt"));
      assertEquals("c.txt", Path.getOnlyFilename("c.txt"));
      assertEquals("", Path.getOnlyFilename(null));
   }

   @Test
   void copyFolderCopiesTheTree() throws Exception
   {
      java.nio.file.Path src = Files.createDirectories(dir.resolve("src/x/sub"));
      Files.writeString(dir.resolve("src/x/f1"), "one");
      Files.writeString(src.resolve("f2"), "two");
      // The source folder itself is copied, not just its contents, so the files end up under
      // dest/x.
      Path.copyFolder(dir.resolve("src/x").toString(), dir.resolve("dest").toString());
      assertEquals("one", Files.readString(dir.resolve("dest/x/f1")));
      assertEquals("two", Files.readString(dir.resolve("dest/x/sub/f2")));
   }
}
