package com.talrivio.tjad;

/**
 * Starts TJAD; the working directory is the application directory, where tjad.prop is kept.
 */
public class TJAD
{
   public static void main(String[] args)
   {
      // The JVM's working directory is passed as the application directory.
      TJADFrame frame = new TJADFrame(System.getProperty("user.dir"));
      frame.setVisible(true);
   }
}
