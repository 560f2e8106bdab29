/*
 * Holds a canvas image as a flat buffer of three bytes per pixel, sized from the texture width and
 * height (64×64, 12288 bytes by default). Pixels are written with setRgbPixel and read back either
 * as packed RGB or as ABGR with full alpha for output; one ABGR reader mirrors both axes. Data
 * enters through initImage, copyDataFrom, fromNbt or fromCompressedNbt. On success these replace
 * the buffer and refresh a cached hash. Data leaves through toNbt or toCompressedNbt as raw or
 * zip-packed bytes. A disabled flag turns pixel access into a no-op without discarding the buffer.
 */
package com.landabex.modernlife.util;

import com.landabex.modernlife.core.ModernLifeCommon;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CanvasData {
  
  private static final Logger LOGGER = LogManager.getLogger();
  
  /**
   * Pixel bytes in row-major order, each channel stored as its value minus 128 so 0..255 fits a
   * signed byte; null means no image is loaded.
   */
  private ByteBuffer RGBs = null;
  /**
   * Cached result of calculateHashCode over the buffer, or -1 when the buffer is null; only the
   * methods that replace or reload data refresh it.
   */
  private int hashCode = 0;
  
  public static final int DEFAULT_TEXTURE_SIZE = 64;
  //the width of the array we will store on server/client
  private int TEXTURE_WIDTH = DEFAULT_TEXTURE_SIZE;
  private int TEXTURE_HEIGHT = DEFAULT_TEXTURE_SIZE;
  
  
  /**
   * Recomputes the byte limit but leaves any existing buffer at its old size; the new limit
   * applies to later allocations and loads, so call this before initImage or fromNbt.
   */
  public void setTextureSize(int w, int h) {
    this.TEXTURE_WIDTH = w;
    this.TEXTURE_HEIGHT = h;
    this.MAX_SIZE_BYTES = this.TEXTURE_WIDTH * this.TEXTURE_HEIGHT * 3;
  }
  
  public int textureWidth() {
    return TEXTURE_WIDTH;
  }
  
  public int textureHeight() {
    return TEXTURE_HEIGHT;
  }
  
  //default art resolution is 64x64, with each pixel saved using 3 bytes (RGB)
  private int MAX_SIZE_BYTES = TEXTURE_WIDTH * TEXTURE_HEIGHT * 3;
  
  /**
   * While set, pixel reads return 0, writes and initImage do nothing and isValid is false, but the
   * buffer is kept so reenable restores access to it.
   */
  private boolean disabled = false;
  public void disable() {
    this.disabled = true;
  }
  
  public void reenable() {
    this.disabled = false;
  }
  
  private boolean awaitingAsyncUpdate = false;
  
  //Implies dimensions are same
  public boolean copyDataFrom(CanvasData other) {
    // Rejects a missing or oversized source. A smaller source fills only the start of a fresh
    // full-size buffer, leaving zero bytes after it, which read back as channel value 128. The
    // source position is reset to 0 so the whole source is copied.
    if (other.RGBs == null || other.RGBs.limit() > MAX_SIZE_BYTES) {
      return false;
    }
    this.RGBs = ByteBuffer.allocate(MAX_SIZE_BYTES);
    other.RGBs.position(0);
    this.RGBs.put(other.RGBs);
    this.recomputeHashCode();
    return true;
  }
  
  /**
   * Same polynomial as Arrays.hashCode over bytes: h starts at 1 and each signed byte is added
   * after multiplying by 31, so an empty array gives 1 and {1} gives 32.
   */
  public static int calculateHashCode(byte[] data) {
    int h = 1;
    for (int i = 0; i < data.length; i++) {
      h = 31 * h + data[i];
    }
    return h;
  }
  
  public void recomputeHashCode() {
    if (this.RGBs == null) {
      this.hashCode = -1;
    } else {
      // array() covers the whole backing buffer regardless of its position, so the hash reflects
      // every pixel.
      this.hashCode = calculateHashCode(this.RGBs.array());
    }
  }
  
  @Override
  public int hashCode() {
    return this.hashCode;
  }
  
  public void cleanup() {
    if (this.RGBs != null) {
      this.RGBs = null;
    }
  }
  
  public void initImage() {
    // Builds a blank image only when none exists, filling every pixel with white (255,255,255),
    // stored as bytes of 127.
    if (this.RGBs == null && !disabled) {
      this.RGBs = ByteBuffer.allocate(MAX_SIZE_BYTES);
      for (int x = 0; x < TEXTURE_WIDTH; x++) {
        for (int y = 0; y < TEXTURE_HEIGHT; y++) {
          setRgbPixel(x, y, 0x00ffffff);
        }
      }
      this.recomputeHashCode();
    }
  }
  
  public boolean isValid() {
    if (this.RGBs == null || this.RGBs.limit() == 0 || textureWidth() <= 0 || textureHeight() <= 0 || this.disabled) {
      return false;
    }
    return true;
  }
  
  public byte[] toNbt() {
    // Returns the backing array itself, not a copy, so changes to it change the canvas; a buffer
    // must be present.
    return this.RGBs.array();
  }
  
  public byte[] toCompressedNbt() {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    ZipOutputStream zs = new ZipOutputStream(bos);
    byte[] nbt = this.toNbt();
    try {
      // A single entry with a fixed name and zero timestamp makes the output depend only on the
      // pixel bytes.
      ZipEntry ze = new ZipEntry("z");
      ze.setTime(0);
      zs.putNextEntry(ze);
    } catch (IOException e1) {
      LOGGER.error("Error during ZipEntry creation", e1);
    }
    try {
      zs.write(nbt);
      zs.closeEntry();
      // finish writes the zip trailer into bos without closing it; if an IOException is logged,
      // the bytes written so far are still returned.
      zs.finish();
    } catch (IOException e) {
      LOGGER.error("Error during stream compression", e);
    }
    return bos.toByteArray();
  }

  
  public void fromNbt(byte[] nbt) {
    // Input that is null, empty or longer than the limit is ignored and the current image is kept;
    // shorter input fills the start of a fresh buffer with zero bytes after it.
    if (nbt == null || nbt.length <= 0 || nbt.length > MAX_SIZE_BYTES) {
      return;
    }
    this.RGBs = ByteBuffer.allocate(MAX_SIZE_BYTES);
    this.RGBs.put(nbt);
    this.recomputeHashCode();
  }
  
  public void fromCompressedNbt(byte[] nbt) {
    if (nbt == null || nbt.length == 0) {
      return;
    }
    
    ByteArrayInputStream bis = new ByteArrayInputStream(nbt);
    ZipInputStream zs = new ZipInputStream(bis);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    try {
      // Only the first entry is read; failure to locate it clears the image.
      zs.getNextEntry();
    } catch (IOException e1) {
      this.RGBs = null;
      this.recomputeHashCode();
      return;
    }
    try {
      int readResult;
      while (true) {
        // Reads in 1024-byte chunks. With the default 12288-byte limit, twelve full chunks are
        // accepted and a thirteenth pushes the size to 13312, which aborts the load and leaves the
        // current image unchanged.
        byte[] buffer = new byte[1024];
        readResult = zs.read(buffer);
        if (readResult == -1) {
          zs.closeEntry();
          zs.close();
          break;
        } else {
          baos.write(buffer, 0, readResult);
          if (baos.size() > MAX_SIZE_BYTES) {
            zs.close();
            return;
          }
        }
      }
    } catch (IOException e) {
      ModernLifeCommon.LOGGER.error("error opening compressed nbt");
      this.RGBs = null;
      this.recomputeHashCode();
      return;
    }
    // An entry with no bytes clears the image rather than keeping the old one.
    if (baos.size() <= 0) {
      this.RGBs = null;
      this.recomputeHashCode();
      return;
    }
    this.fromNbt(baos.toByteArray());
  }
  
  public int getAbgrOutputPixel(int x, int y) {
    if (RGBs == null || disabled) {
      return 0;
    }
    // Mirrors both axes: on a 64-wide canvas x=0 reads column 63 and x=63 reads column 0.
    int newX = TEXTURE_WIDTH - x - 1;
    int newY = TEXTURE_HEIGHT - y - 1;
    
    int logicalIndex = (newY * TEXTURE_WIDTH) + newX;
    int byteIndex = logicalIndex * 3; //a pixel has R, G, B = 3 bytes of data
    RGBs.position(byteIndex);
    // Adding 128 undoes the storage offset: a stored -128 gives 0 and 127 gives 255.
    int r = RGBs.get() + 128;
    int g = RGBs.get() + 128;
    int b = RGBs.get() + 128;
    //set a high byte for the alpha bits so that we can read using with signed integer
    return (r) | (g << 8) | (b << 16) | 0xff000000;
  }
  
  public void setRgbPixel(int x, int y, int rgb) {
    // Writes move the shared buffer position and leave the cached hash unchanged, so
    // recomputeHashCode must follow edits for hashCode to match the pixels.
    if (RGBs == null || disabled) {
      return;
    }
    //logically, how "far" into the array is this pixel?
    int logicalIndex = (y * TEXTURE_WIDTH) + x;
    // Row-major: pixel (2,1) on a 64-wide canvas is logical index 66, bytes 198 to 200.
    int byteIndex = logicalIndex * 3; //a pixel has R, G, B = 3 bytes of data
    RGBs.position(byteIndex); //go to the pixel specified
    
    int r = (rgb & 0x00ff0000) >> 16;
    int g = (rgb & 0x0000ff00) >> 8;
    int b = (rgb & 0x000000ff);
    // Subtracting 128 maps 0..255 onto the signed byte range, e.g. 255 becomes 127 and 0 becomes
    // -128.
    RGBs.put((byte)(r-128)); //and write the r, g and b values specified
    RGBs.put((byte)(g-128));
    RGBs.put((byte)(b-128));
  }
  
  public int getRgbPixel(int x, int y) {
    if (RGBs == null || disabled) {
      return 0;
    }
    int logicalIndex = (y * TEXTURE_WIDTH) + x;
    int byteIndex = logicalIndex * 3; //a pixel has R, G, B = 3 bytes of data
    RGBs.position(byteIndex);
    int r = RGBs.get() + 128;
    int g = RGBs.get() + 128;
    int b = RGBs.get() + 128;
    // Packed as 0xRRGGBB with no alpha, the same layout setRgbPixel accepts.
    return (r << 16) | (g << 8) | b;
  }
  
  //Converts an RGB color to the ABGR output format with full alpha.
  public int convertToRgbOutput(int rgb) {
    int r = (rgb & 0x00ff0000) >> 16;
    int g = (rgb & 0x0000ff00) >> 8;
    int b = (rgb & 0x000000ff);
    // Red moves to the low byte and blue to bits 16-23, e.g. 0x112233 becomes 0xff332211.
    return (r) | (g << 8) | (b << 16) | 0xff000000;
  }
  
  public static int getRValue(int rgb) {
    return (rgb & 0x00ff0000) >> 16;
  }
  
  public static int getGValue(int rgb) {
    return (rgb & 0x0000ff00) >> 8;
  }
  
  public static int getBValue(int rgb) {
    return (rgb & 0x000000ff);
  }
  
  public static int toRgb(int r, int g, int b) {
    return (r << 16) | (g << 8) | b;
  }
  
  public int applyBlend(int newColor, int backgroundColor, double blendFactor) {
    int r = getRValue(newColor);
    int g = getGValue(newColor);
    int b = getBValue(newColor);
    int bgR = getRValue(backgroundColor);
    int bgG = getGValue(backgroundColor);
    int bgB = getBValue(backgroundColor);
    // Each term is truncated separately; with blendFactor 0.5, red 255 over 0 gives 127. Nothing
    // is clamped, so a factor within 0..1 is what keeps each channel within 0..255.
    r = (int)(r * blendFactor) + (int)(bgR * (1.0-blendFactor));
    g = (int)(g * blendFactor) + (int)(bgG * (1.0-blendFactor));
    b = (int)(b * blendFactor) + (int)(bgB * (1.0-blendFactor));
    return (r << 16) | (g << 8) | b;
  }
  
  public int getRgbOutputPixel(int x, int y) {
    if (RGBs == null || disabled) {
      return 0;
    }
    
    // Same ABGR packing as getAbgrOutputPixel but without mirroring, so (x,y) reads the pixel
    // setRgbPixel wrote there.
    int logicalIndex = (y * TEXTURE_WIDTH) + x;
    int byteIndex = logicalIndex * 3; //a pixel has R, G, B = 3 bytes of data
    RGBs.position(byteIndex);
    int r = RGBs.get() + 128;
    int g = RGBs.get() + 128;
    int b = RGBs.get() + 128;
    //set a high byte for the alpha bits so that we can read using with signed integer
    return (r) | (g << 8) | (b << 16) | 0xff000000;
  }
}
