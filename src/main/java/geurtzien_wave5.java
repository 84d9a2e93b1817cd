import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PVector;

public class geurtzien_wave5 extends PApplet {

int graphSize = 50;

int captureRate = 100; /* Milliseconds between two graph index steps */

float scaleValue = 1; /* Coordinates scaling used to adjust the geometry to the 3d environment */

float rotX, rotY; /* Rotation angles */

float zoom = 1000;

int dataOffset = 9; /* Number of file lines to describe file data */

PVector[] graphValues; /* Array of 3D vectors(x,y,z)  */

String[] lines; /* File line array */

String lineTokens[]; /* Tokens of the line being processed */

int graphIndex = 0;

int lastMillis; /* Millisecond of the last graph index step */

float emulatorDrift = 0;
float driftValue = 0.1f;

int graphIdxMax;

PFont font; /* Font container */

String[] graphInfos;

public void settings()
{
  size(1024, 768, P3D);
}

public void setup()
{
  lines = loadStrings("DATA-014.CSV");
  // One slot per data line after the header, cut below to the vectors filled; max keeps the size at
  // zero when the file is shorter than the header, e.g. 109 lines give 100 slots.
  graphValues = new PVector[max(0, lines.length - dataOffset)];

  // process file lines
  graphInfos = new String[min(dataOffset, lines.length)];
  int filled = 0;
  for( int i = 0; i < lines.length; i++ ) {
    if( i < dataOffset )
      graphInfos[i] = lines[i];
    else {
      lineTokens = splitTokens(lines[i], ",");
      // Only lines with exactly four fields give a vector, one after another; field 0 is skipped
      // and fields 1 to 3 become x, y and z.
      if( lineTokens.length == 4 )
        graphValues[filled++]  
	= new PVector(parseInt(lineTokens[1]), parseInt(lineTokens[2]), parseInt(lineTokens[3]));
    }
  }
  graphValues = (PVector[]) subset(graphValues, 0, filled);

  // load font and set text mode
  font = loadFont("imagine-font-14.vlw");
  textFont(font);
  textMode(SCREEN);
} 

public void draw()
{
  background(255);

  // Draw our graph
  pushMatrix();
  camera(width/2.0f, height/2.0f, (height/2.0f) / tan(PI*30.0f / 180.0f) + zoom, 
  width/2.0f, height/2.0f, 0, 0, 1, 0); 
  rotateX(rotX); 
  rotateY(rotY); 
  translate(width / 2, height / 2, 0);
  noFill();

  stroke(0, 100, 200, 150);
  strokeWeight(3);
  if( millis()-lastMillis > captureRate) {
    lastMillis = millis();
    // Wraps to 0 after the last vector, so graphIdxMax stays a valid index for the readout below
    // when there are vectors.
    if( graphIdxMax >= graphValues.length - 1 )
      graphIdxMax = 0;
    else
      graphIdxMax++;
  }
  
  // draw lines
  beginShape();
  // curveVertex uses the first and last vertices as control points, so the curve passes only
  // through the inner ones.
  for( int i= 0; i < graphIdxMax; i++)
    curveVertex(graphValues[i].x*scaleValue,
    graphValues[i].y*scaleValue,
    graphValues[i].z*scaleValue);
  endShape();  
  
  // draw points
  stroke(0, 150, 200, 255);
  strokeWeight(4);
  for( int i= 0; i < graphIdxMax; i++)
    point(graphValues[i].x*scaleValue,
    graphValues[i].y*scaleValue,
    graphValues[i].z*scaleValue);
  popMatrix();
 
  // Print graph data to screen
  fill(150);
  // Starts at 1, so the first header line is not printed.
  for( int i= 1; i < graphInfos.length; i++)
    text(graphInfos[i], 30, 30 + ((i)*14));
  text("Idx::"+graphIdxMax, 30, 30 + ((graphInfos.length)*14));
  if( graphValues.length > 0 ) {
    text("X::"+graphValues[graphIdxMax].x, 30, 30 + ((graphInfos.length+1 )*14));
    text("Y::"+graphValues[graphIdxMax].y, 30, 30 + ((graphInfos.length+2)*14));
    text("Z::"+graphValues[graphIdxMax].z, 30, 30 + ((graphInfos.length+3)*14));
  }
}

public void mouseDragged() {
  if( mouseButton == RIGHT )
  { 
    // Right button zooms.
    zoom += (mouseY-pmouseY)*10;
    // Keeps the camera at or behind the default view distance.
    zoom = constrain(zoom, 0, Float.MAX_VALUE);
  }
  else if( mouseButton == LEFT )
  {
    // Left button rotates.
    rotY += (mouseX - pmouseX) * 0.01f; 
    rotX -= (mouseY - pmouseY) * 0.01f;
  }
}
  static public void main(String args[]) {
    PApplet.main(new String[] { "--bgcolor=#F0F0F0", "geurtzien_wave5" });
  }
}
