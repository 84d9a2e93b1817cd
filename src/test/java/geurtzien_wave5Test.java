/*
 * Checks that the geurtzien_wave5 sketch reads a CSV into header lines and x,y,z vectors, steps
 * its draw index and wraps it, and turns mouse drags into zoom and rotation. Each test starts the
 * real sketch through PApplet.runSketch, then polls sketch fields from the test thread until a
 * condition holds. The @After method stops the drawing thread and hides the window.
 */
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import processing.core.PApplet;

public class geurtzien_wave5Test {

geurtzien_wave5 sketch = new geurtzien_wave5();

/**
 * Nine lines: a title, seven filler lines and the column row, matching the nine lines the
 * shipped-file test expects in graphInfos.
 */
String header = "T\n2\n3\n4\n5\n6\n7\n8\ntime,x,y,z\n";

void start(String... dataLines) throws Exception
{
  String[] args = { "geurtzien_wave5" };
  // With no lines, the sketch runs from its default path and reads the shipped file. Otherwise it
  // gets a temporary sketch folder holding data/DATA-014.CSV.
  if( dataLines.length > 0 ) {
    Path dir = Files.createTempDirectory("wave5");
    Files.createDirectories(dir.resolve("data"));
    Files.writeString(dir.resolve("data/DATA-014.CSV"), header + String.join("\n", dataLines));
    args = new String[] { "--sketch-path=" + dir, "geurtzien_wave5" };
  }
  PApplet.runSketch(args, sketch);
  // Passing frame 2 means setup has loaded the file and draw has already run.
  await(() -> sketch.frameCount > 2);
}

void await(BooleanSupplier condition) throws Exception
{
  long end = System.currentTimeMillis() + 20000;
  while( !condition.getAsBoolean() ) {
    // Fails the test if the condition is still false after 20 seconds of 5 ms polls.
    assertTrue("timed out", System.currentTimeMillis() < end);
    Thread.sleep(5);
  }
}

void awaitWrapWhileDrawing() throws Exception
{
  // Waits for the index to reach the last vector and then return to 0. It then lets two more
  // frames draw, so drawing right after the wrap must not throw.
  await(() -> sketch.graphIdxMax == sketch.graphValues.length - 1);
  await(() -> sketch.graphIdxMax == 0);
  int frames = sketch.frameCount;
  await(() -> sketch.frameCount > frames + 2);
}

@After
public void stop()
{
  if( sketch.getSurface() != null ) {
    sketch.getSurface().stopThread();
    sketch.getSurface().setVisible(false);
  }
}

@Test
public void loadsHeaderAndVectorsFromShippedFile() throws Exception
{
  start();
  String[] file = PApplet.loadStrings(getClass().getResourceAsStream("/data/DATA-014.CSV"));
  assertArrayEquals(Arrays.copyOf(file, 9), sketch.graphInfos);
  assertEquals(file.length - 9, sketch.graphValues.length);
  assertEquals("[ -200.0, 0.0, 200.0 ]", sketch.graphValues[0].toString());
  assertEquals("[ 190.0, 77.0, -185.0 ]", sketch.graphValues[sketch.graphValues.length - 1].toString());
}

@Test
public void stepsAndWrapsIndex() throws Exception
{
  start("0,1,2,3", "1,4,5,6", "2,7,8,9");
  assertEquals(3, sketch.graphValues.length);
  await(() -> sketch.graphIdxMax == 1);
  awaitWrapWhileDrawing();
}

@Test
public void skipsLinesWithoutFourFields() throws Exception
{
  // The empty line and the three-field line are dropped, leaving two vectors. The time column
  // never appears in a vector.
  start("0,1,2,3", "", "1,4,5", "2,7,8,9");
  assertEquals("[[ 1.0, 2.0, 3.0 ], [ 7.0, 8.0, 9.0 ]]", Arrays.toString(sketch.graphValues));
  awaitWrapWhileDrawing();
}

@Test
public void drawsFilesWithoutDataLines() throws Exception
{
  // The file becomes just "T\n2\n3", so graphInfos holds only the three lines that exist.
  header = "T\n2\n3";
  start("");
  assertEquals(0, sketch.graphValues.length);
  assertEquals(3, sketch.graphInfos.length);
}

@Test
public void mouseDragZoomsAndRotates() throws Exception
{
  start();
  sketch.mouseButton = PApplet.RIGHT;
  sketch.pmouseY = 100;
  sketch.mouseY = 103;
  sketch.mouseDragged();
  // A right-button drag of 3 pixels down is expected to give zoom 1030. The later drag of -200
  // pixels is expected to leave zoom at exactly 0.
  assertEquals(1030, sketch.zoom, 0);
  sketch.mouseY = -100;
  sketch.mouseDragged();
  assertEquals(0, sketch.zoom, 0);

  sketch.mouseButton = PApplet.LEFT;
  sketch.pmouseX = 0;
  sketch.mouseX = 10;
  sketch.pmouseY = 0;
  sketch.mouseY = 20;
  sketch.mouseDragged();
  // From rest, a 10-pixel horizontal drag gives rotY 0.1 and a 20-pixel vertical drag gives rotX
  // -0.2. That is 0.01 per pixel, with y inverted.
  assertEquals(0.1f, sketch.rotY, 1e-6);
  assertEquals(-0.2f, sketch.rotX, 1e-6);
}
}
