/*
 * Runs the client-side easel painting screen: a palette grid, an optional hue/saturation square,
 * tool buttons and a canvas view, all editing one CanvasData that is mirrored into a
 * DynamicTexture. Mouse input flows from mouseClicked, mouseDragged and mouseReleased into
 * handleMouseEvent, which hit-tests three screen regions and applies the focused tool. Pixel
 * writes update canvasData and the texture's image together, and each tool uploads the texture
 * afterwards. Texture size and initial data need to be set before the first render, because that
 * render allocates the texture at the canvas dimensions. Accept compresses the canvas and sends it
 * to the server in numbered parts.
 */
package com.landabex.modernlife.blocks.gui;

import com.landabex.modernlife.core.ModernLifeConfig;
import com.landabex.modernlife.core.ModernLifeNetwork;
import com.landabex.modernlife.blocks.gui.chess.ImageButtonYDiff;
import com.landabex.modernlife.network.play.client.ServerboundMultipartEaselPacket;
import com.landabex.modernlife.util.CanvasData;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.glfw.GLFW;

@OnlyIn(Dist.CLIENT)
public class EaselScreen extends Screen {
  
  private static final Logger LOGGER = LogManager.getLogger();
  
  private static final ResourceLocation CANVAS_UI = ResourceLocation.fromNamespaceAndPath("modernlife", "textures/gui/canvas_ui.png");
  private static final ResourceLocation COLOR_PICKER_UI = ResourceLocation.fromNamespaceAndPath("modernlife", "textures/gui/ui_color_picker.png");
  
  /**
   * Panel size in pixels; every on-screen position below is an offset from the panel's top-left
   * corner, which is centred as ((screen size - panel size) / 2).
   */
  final int GUI_WIDTH = 256;
  final int GUI_HEIGHT = 216;
  /**
   * On-screen size of the canvas view, independent of the texture's resolution; render stretches
   * the texture into this box and the click mapping divides by it.
   */
  private final int CANVAS_AREA_WIDTH = 128;
  private final int CANVAS_AREA_HEIGHT = 128;
  
  /**
   * Kept from the constructor; the accept handler sends easelPos, which setBlockPos supplies, not
   * this field.
   */
  private Level world = null;
  private BlockPos pos = null;
  
  /**
   * Static so the static unfocusAll can reach them. They are reassigned each time init runs, so
   * the most recent init's buttons are the ones read by keyPressed, render and the tool checks.
   * They stay null until init, and keyPressed depends on them being set.
   */
  private static ImageButtonYDiff pencil = null;
  private static ImageButtonYDiff paintbrush = null;
  private static ImageButtonYDiff line = null;
  private static ImageButtonYDiff bucket = null;
  private static ImageButtonYDiff colorPicker = null;
  private static ImageButtonYDiff undo = null;
  private static ImageButtonYDiff cancel = null;
  private static ImageButtonYDiff accept = null;
  
  /**
   * Palette of 16 rows of 8 colours, matching the 16 x 8 grid that handleMouseEvent maps palette
   * clicks onto.
   */
  List<List<Integer>> colorRowRgbs;
  /**
   * The current painting colour as packed RGB. H = -1 marks the HSV values as not derived, which
   * hides the HSV readout in render; S and V stay in 0..1.
   */
  private int colorRgb = 0;
  private double H = -1;
  private double S = 0;
  private double V = 1;
  
  /**
   * canvasData is the authoritative image that Accept sends. undoData is a single snapshot taken
   * at the start of each press, so Undo can only step back one stroke.
   */
  CanvasData canvasData = new CanvasData();
  CanvasData undoData = new CanvasData();
  
  //tool states
  private boolean dragStart = false;
  /**
   * Cell where the current press started and the cell of the last drag event, both -1 when no
   * press is active.
   */
  int dragStartX = -1;
  int dragStartY = -1;
  int lastX = -1;
  int lastY = -1;
  /**
   * Created once, on the first render, at the canvas dimensions of that moment; handleMouseEvent
   * ignores input while it is still null.
   */
  private DynamicTexture texture = null;
  private TextureManager textureManager = Minecraft.getInstance().getTextureManager();
  private ResourceLocation dynamicTextureResource = null;
  
  private boolean firstRender = true;
  
  /**
   * Target easel sent with each Accept packet; when it is null Accept only closes the screen.
   */
  private BlockPos easelPos = null;
  
  public EaselScreen(Level world, BlockPos easelBlock) {
    super(Component.literal("Canvas").setStyle(Style.EMPTY.withColor(TextColor.fromRgb(4210752))));
    this.world = world;
    this.pos = easelBlock;
    
    this.colorRowRgbs = new ArrayList<>();
    
    {
      // Each block builds one palette row, top row first; the row's list index is the row number
      // the palette click mapping computes.
      List<Integer> rgbRow = new ArrayList<>();
      rgbRow.add(0xC8B19A);
      rgbRow.add(0x790000);
      rgbRow.add(0x9F0A0E);
      rgbRow.add(0xEE1B25);
      rgbRow.add(0xF46A4C);
      rgbRow.add(0xF69779);
      rgbRow.add(0xEE1B25);
      rgbRow.add(0xFF0000);
      this.colorRowRgbs.add(rgbRow);
    }
    
    {
      List<Integer> rgbRow = new ArrayList<>();
      rgbRow.add(0x9A8874);
      rgbRow.add(0x7B2E00);
      rgbRow.add(0xA1420C);
      rgbRow.add(0xF5661F);
      rgbRow.add(0xF89056);
      rgbRow.add(0xFCAD81);
      rgbRow.add(0xFBF400);
      rgbRow.add(0xFFFF00);
      this.colorRowRgbs.add(rgbRow);
    }
    
    {
      List<Integer> rgbRow = new ArrayList<>();
      rgbRow.add(0x736257);
      rgbRow.add(0x7D4800);
      rgbRow.add(0xA56109);
      rgbRow.add(0xF9951B);
      rgbRow.add(0xFCB15D);
      rgbRow.add(0xFEC78C);
      rgbRow.add(0x00A64E);
      rgbRow.add(0x00FF00);
      this.colorRowRgbs.add(rgbRow);
    }
    
    {
      List<Integer> rgbRow = new ArrayList<>();
      rgbRow.add(0x534741);
      rgbRow.add(0x847C00);
      rgbRow.add(0xADA100);
      rgbRow.add(0xFFF769);
      rgbRow.add(0xFFF89A);
      rgbRow.add(0xFFF89A);
      rgbRow.add(0x00B1ED);
      rgbRow.add(0x00FFFF);
      this.colorRowRgbs.add(rgbRow);
    }
    
    {
      List<Integer> rgbRow = new ArrayList<>();
      rgbRow.add(0x36302D);
      rgbRow.add(0x3F6518);
      rgbRow.add(0x598727);
      rgbRow.add(0x8FC83E);
      rgbRow.add(0xACD472);
      rgbRow.add(0xC2DF9C);
      rgbRow.add(0x2C3094);
      rgbRow.add(0x0000FF);
      this.colorRowRgbs.add(rgbRow);
    }
    
    {
      List<Integer> rgbRow = new ArrayList<>();
      rgbRow.add(0xC49C6C);
      rgbRow.add(0x015D23);
      rgbRow.add(0x1A7A30);
      rgbRow.add(0x38B747);
      rgbRow.add(0x7CC475);
      rgbRow.add(0xA1D49D);
      rgbRow.add(0xEE008D);
      rgbRow.add(0xFC00FD);
      this.colorRowRgbs.add(rgbRow);
    }
    
    {
      List<Integer> rgbRow = new ArrayList<>();
      rgbRow.add(0xA67B52);
      rgbRow.add(0x005B22);
      rgbRow.add(0x007136);
      rgbRow.add(0x00A64E);
      rgbRow.add(0x3BB778);
      rgbRow.add(0x85CA9C);
      rgbRow.add(0x8B8B8B);
      rgbRow.add(0xFFFFFF);
      this.colorRowRgbs.add(rgbRow);
    }
    
    {
      List<Integer> rgbRow = new ArrayList<>();
      rgbRow.add(0x8D6239);
      rgbRow.add(0x005850);
      rgbRow.add(0x00736A);
      rgbRow.add(0x00AA9D);
      rgbRow.add(0x1BBAB4);
      rgbRow.add(0x7BCEC8);
      rgbRow.add(0x7C7C7C);
      rgbRow.add(0xEBEBEB);
      this.colorRowRgbs.add(rgbRow);
    }
    
    {
      List<Integer> rgbRow = new ArrayList<>();
      rgbRow.add(0x754B24);
      rgbRow.add(0x005982);
      rgbRow.add(0x0076A4);
      rgbRow.add(0x00B2EE);
      rgbRow.add(0x00BBF4);
      rgbRow.add(0x6ED1F7);
      rgbRow.add(0x717171);
      rgbRow.add(0xE2E2E2);
      this.colorRowRgbs.add(rgbRow);
    }
    
    {
      List<Integer> rgbRow = new ArrayList<>();
      rgbRow.add(0x613813);
      rgbRow.add(0x023567);
      rgbRow.add(0x004D7D);
      rgbRow.add(0x0071BD);
      rgbRow.add(0x428DCC);
      rgbRow.add(0x7CA9DA);
      rgbRow.add(0x636363);
      rgbRow.add(0xD7D7D7);
      this.colorRowRgbs.add(rgbRow);
    }
    
    {
      List<Integer> rgbRow = new ArrayList<>();
      rgbRow.add(0x464646);
      rgbRow.add(0x002155);
      rgbRow.add(0x00356A);
      rgbRow.add(0x0055A9);
      rgbRow.add(0x5574B9);
      rgbRow.add(0x8595CC);
      rgbRow.add(0x535353);
      rgbRow.add(0xCDCDCD);
      this.colorRowRgbs.add(rgbRow);
    }
    
    {
      List<Integer> rgbRow = new ArrayList<>();
      rgbRow.add(0x464646);
      rgbRow.add(0x0C004B);
      rgbRow.add(0x1C1463);
      rgbRow.add(0x2C3094);
      rgbRow.add(0x605CA9);
      rgbRow.add(0x8A83BF);
      rgbRow.add(0x464646);
      rgbRow.add(0xC3C3C3);
      this.colorRowRgbs.add(rgbRow);
    }
    
    {
      List<Integer> rgbRow = new ArrayList<>();
      rgbRow.add(0x464646);
      rgbRow.add(0x300049);
      rgbRow.add(0x450F61);
      rgbRow.add(0x652B92);
      rgbRow.add(0x865FA8);
      rgbRow.add(0xA088C0);
      rgbRow.add(0x363636);
      rgbRow.add(0xB7B7B7);
      this.colorRowRgbs.add(rgbRow);
    }
    
    {
      List<Integer> rgbRow = new ArrayList<>();
      rgbRow.add(0x464646);
      rgbRow.add(0x4B0049);
      rgbRow.add(0x63045F);
      rgbRow.add(0x922691);
      rgbRow.add(0xA563A2);
      rgbRow.add(0xBB8CBC);
      rgbRow.add(0x252525);
      rgbRow.add(0xADADAD);
      this.colorRowRgbs.add(rgbRow);
    }
    
    {
      List<Integer> rgbRow = new ArrayList<>();
      rgbRow.add(0x464646);
      rgbRow.add(0x790046);
      rgbRow.add(0xA0005D);
      rgbRow.add(0xEE008D);
      rgbRow.add(0xF26EAA);
      rgbRow.add(0xF69DC3);
      rgbRow.add(0x0F1210);
      rgbRow.add(0xA1A1A0);
      this.colorRowRgbs.add(rgbRow);
    }
    
    {
      List<Integer> rgbRow = new ArrayList<>();
      rgbRow.add(0x464646);
      rgbRow.add(0x790027);
      rgbRow.add(0x9F0038);
      rgbRow.add(0xF0135B);
      rgbRow.add(0xF36C7A);
      rgbRow.add(0xF7989E);
      rgbRow.add(0x000000);
      rgbRow.add(0x969594);
      this.colorRowRgbs.add(rgbRow);
    }
  }
  
  /**
   * Non-positive sizes are ignored and leave the canvas dimensions unchanged; the single-argument
   * form makes a square canvas.
   */
  public void setTextureSize(int tex) {
    if (tex > 0) {
      this.canvasData.setTextureSize(tex, tex);
    }
  }
  
  public void setTextureSize(int texWidth, int texHeight) {
    if (texWidth > 0 && texHeight > 0) {
      this.canvasData.setTextureSize(texWidth, texHeight);
    }
  }
  
  /**
   * A null array leaves the canvas as it is.
   */
  public void setInitialData(byte[] initialData) {
    if (initialData != null) {
      this.canvasData.fromCompressedNbt(initialData);
    }
  }

  public void setBlockPos(BlockPos easelPos) {
    this.easelPos = easelPos;
  }
  
  /**
   * blend percent is the percentage of the 2nd color (rgb) 
   */
  public boolean blendColorIntoCanvas(int rgb, int pickedX, int pickedY, double blendPercent) {
    // Out-of-range coordinates return false and touch nothing, which lets the paintbrush pass
    // neighbours beyond the edge without checks. In range, the blended colour goes into
    // canvasData, and its output form goes into the texture's image but is not uploaded; callers
    // upload once after a batch of writes. This dereferences texture, so it must not run before
    // the first render.
    if (pickedX < this.canvasData.textureWidth() && pickedY < this.canvasData.textureHeight()
        && pickedX >= 0 && pickedY >= 0) {
      int newRgb = this.canvasData.applyBlend(rgb, this.canvasData.getRgbPixel(pickedX, pickedY), blendPercent);
      this.canvasData.setRgbPixel(pickedX, pickedY, newRgb);
      this.texture.getPixels().setPixelRGBA(pickedX, pickedY, this.canvasData.getRgbOutputPixel(pickedX, pickedY));
      return true;
    }
    return false;
  }
  
  /**
   * Returns the start point plus one point per unit step along the longer axis, with each point
   * clamped to the canvas. Example, (0,0) to (4,2): xDiff 4 and yDiff -2, so tan is -0.5 and
   * yValue for steps 1..4 rounds to 0, -1, -1, -2, giving (0,0), (1,0), (2,1), (3,1), (4,2). When
   * the start and end are the same point, nIterations is 0 and only the start point is returned.
   */
  public List<HPoint> lineTo(int fromX, int fromY, int toX, int toY) {
    List<HPoint> output = new ArrayList<HPoint>();
    
    output.add(new HPoint(fromX, fromY));
    int newX = fromX;
    int newY = fromY;
    int iterCount = 0;
    int fnX = 1;
    
    int xDiff = toX - fromX;
    // Negated because screen y grows downward; the later "fromY - ..." steps undo the sign.
    int yDiff = -(toY - fromY);
    boolean inverted = false;
    // Steep lines swap the axes, so the loop always steps along the longer axis one pixel at a
    // time and leaves no gaps; with inverted set, fnX walks y and yValue offsets x.
    if (Math.abs(yDiff) > Math.abs(xDiff)) {
      int xDiffTemp = xDiff;
      xDiff = yDiff;
      yDiff = xDiffTemp;
      inverted = true;
    }
    int nIterations = Math.abs(xDiff);
    // The direction is the sign of the longer-axis difference; it multiplies both offsets so lines
    // drawn right-to-left or bottom-to-top mirror the same slope.
    int direction = 0;
    if (xDiff > 0) {
      direction = 1;
    } else {
      direction = -1;
    }
    
    double angle = Math.atan((double)yDiff/xDiff);
    if (Math.toDegrees(angle) == 90.0) {
      return output;
    }

    for (int i = 0; i < nIterations; i++) {
      // Caps a line at 999 steps after the start point.
      if (++iterCount >= 1000) {
        break;
      }
      int yValue = (int)Math.round(Math.tan(angle) * fnX);
      if (!inverted) {
        newX = fromX + fnX * direction;
        newY = fromY - yValue * direction;
      }
      if (inverted) {
        newX = fromX + yValue * direction;
        newY = fromY - fnX * direction;
      }
      // Clamping pins points that fall off the canvas to the nearest edge instead of dropping
      // them, so the list length depends only on the longer-axis distance.
      newX = Math.max(newX, 0);
      newX = Math.min(newX, this.canvasData.textureWidth() - 1);
      newY = Math.max(newY, 0);
      newY = Math.min(newY, this.canvasData.textureHeight() - 1);
      output.add(new HPoint(newX, newY));
      
      fnX += 1;
    }
    
    return output;
  }
  
  boolean pointIsValid(HPoint point) {
    return 
        (point.x >= 0 && point.x < this.canvasData.textureWidth()) &&
        (point.y >= 0 && point.y < this.canvasData.textureHeight());
  }
  
  /**
   * Breadth-first fill over 4-connected pixels. Every pixel equal to originalRgb that is reachable
   * from the start is set to newRgb with full blend. Points are added to visited when they are
   * queued, not when they are dequeued, so each point is queued at most once. The loop therefore
   * ends even if the new colour equals the original one.
   */
  void iterativeFloodFill(int newRgb, int originalRgb, int startX, int startY) {
    int x = startX;
    int y = startY;

    float loadFactor = 0.75f;
    // Presized so that several thousand points fit before the set has to rehash.
    Set<HPoint> visited = new HashSet<HPoint>(((int)(4097f/loadFactor) + 1), loadFactor);
    Queue<HPoint> toVisit = new LinkedList<HPoint>();
    HPoint firstPoint = new HPoint(x, y);
    visited.add(firstPoint);
    toVisit.add(firstPoint);
    int visitCount = 0;
    while (!toVisit.isEmpty()) {
      //visit once and only once
      ++visitCount;
      
      HPoint current = toVisit.remove();
      x = current.x;
      y = current.y;
      
      // Neighbours are checked before they are queued; this check is for the start point, which no
      // earlier check covers.
      if (!this.pointIsValid(current)) {
        continue;
      }
      
      int currentRgb = this.canvasData.getRgbPixel(x, y);
      
      //if current pixel matches original one
      if (currentRgb == originalRgb) {
        //blend in
        blendColorIntoCanvas(newRgb, x, y, 1);
        
        HPoint right = new HPoint(x + 1, y);
        if (pointIsValid(right) && !visited.contains(right)) {
          visited.add(right);
          toVisit.add(right);
        }
        
        HPoint left = new HPoint(x - 1, y);
        if (pointIsValid(left) && !visited.contains(left)) {
          visited.add(left);
          toVisit.add(left);
        }
        
        HPoint up = new HPoint(x, y - 1);
        if (pointIsValid(up) && !visited.contains(up)) {
          visited.add(up);
          toVisit.add(up);
        }
        
        HPoint down = new HPoint(x, y + 1);
        if (pointIsValid(down) && !visited.contains(down)) {
          visited.add(down);
          toVisit.add(down);
        }
      }
    }
  }
  
  /**
   * Converts colorRgb into H in degrees (0..360), S and V (0..1). With the extended picker turned
   * off, it only sets the H = -1 marker. Example: magenta (1,0,1) picks the red branch because
   * ties favour R; (0 - 1) / 1 % 6 is -1 in Java, so H is -60, and the wrap below makes it 300.
   * Grey gives delta 0 and H = 0, not -1, so its readout is still shown.
   */
  public void assignHsvFromRgb() {
    var extendedColorPicker = ModernLifeConfig.CLIENT.extendedEaselColorPicker.get();
    if (extendedColorPicker == null || !extendedColorPicker) {
      this.H = -1;
      return;
    }
    
    double dR = CanvasData.getRValue(this.colorRgb) / 255.0D;
    double dG = CanvasData.getGValue(this.colorRgb) / 255.0D;
    double dB = CanvasData.getBValue(this.colorRgb) / 255.0D;
    boolean rMax = false;
    boolean gMax = false;
    boolean bMax = false;
    if (dR >= dG && dR >= dB) {
      rMax = true;
    } else if (dG >= dR && dG >= dB) {
      gMax = true;
    } else if (dB >= dR && dB >= dG) {
      bMax = true;
    }
    
    double cMax = Math.max(Math.max(dR, dG), dB);
    double cMin = Math.min(Math.min(dR, dG), dB);
    double delta = cMax - cMin;
    
    if (delta == 0) {
      this.H = 0;
    } else if (rMax) {
      this.H = 60 * (((dG - dB) / delta) % 6);
    } else if (gMax) {
      this.H = 60 * ((dB - dR) / delta + 2);
    } else if (bMax) {
      this.H = 60 * ((dR - dG) / delta + 4);
    }
    
    // Java's % keeps the sign of the dividend, so a negative hue has to be shifted up by 360 to
    // land in 0..360.
    this.H %= 360;
    if (H < 0) {
      H += 360;
    }
    LOGGER.info("H = " + H);
    
    if (cMax == 0) {
      this.S = 0;
    } else {
      this.S = delta / cMax;
    }
    this.V = cMax;
  }
  
  /**
   * Standard HSV-to-RGB conversion through chroma C, second component X and offset m. Example: H
   * 300, S 1, V 1 gives C 1, X 1 and m 0, so the last branch yields (255, 0, 255). The channels
   * are truncated, not rounded, so S 0 and V 0.5 gives 127 rather than 128.
   */
  public void assignRgbFromHsv() {
    double C = this.V * this.S;
    double X = C * (1 - Math.abs(((this.H/60) % 2) - 1));
    double m = this.V - C;
    
    double dR = 0;
    double dG = 0;
    double dB = 0;
    
    if (this.H >= 0 && this.H < 60) {
      dR = C;
      dG = X;
      dB = 0;
    } else if (this.H < 120) {
      dR = X;
      dG = C;
      dB = 0;
    } else if (this.H < 180) {
      dR = 0;
      dG = C;
      dB = X;
    } else if (this.H < 240) {
      dR = 0;
      dG = X;
      dB = C;
    } else if (this.H < 300) {
      dR = X;
      dG = 0;
      dB = C;
    } else {
      dR = C;
      dG = 0;
      dB = X;
    }
    
    int r = (int)((dR + m) * 255);
    int g = (int)((dG + m) * 255);
    int b = (int)((dB + m) * 255);
    this.colorRgb = CanvasData.toRgb(r, g, b);
  }
  
  /**
   * Called for presses, drags (mouseDown true) and releases (mouseDown false). The palette, the
   * hue/saturation square and the canvas are tested independently, each against its own rectangle.
   * Nothing happens until the texture exists and the canvas is valid.
   */
  public void handleMouseEvent(double clickX, double clickY, boolean mouseDown) {
    if (this.texture == null || !this.canvasData.isValid()) {
      return;
    }
    
    int uiStartX = (this.width - GUI_WIDTH) / 2;
    int uiStartY = (this.height - GUI_HEIGHT) / 2;
    
    // The clickable palette rectangle is 55 px wide and 106 px tall, slightly larger than the 53 x
    // 105 grid below. Clicks at its far edge therefore compute column 8 or row 16, which the size
    // checks reject.
    if (clickX > (uiStartX + 7.0D) && clickX < (uiStartX + 62.0D)
        && clickY > (uiStartY + 21.0D) && clickY < (uiStartY + 127.0D)) {
      
      int colorPickerWidth = 53;
      int colorPickerHeight = 105;
      
      int pickerRows = 16;
      int pickerColumns = 8;
      // Each cell is 53/8 = 6.625 by 105/16 = 6.5625 px. For example, a click 20 px right and 30
      // px down from the palette corner picks column 3, row 4.
      double cellWidth = (double)colorPickerWidth / (double)pickerColumns;
      double cellHeight = (double)colorPickerHeight / (double)pickerRows;
      
      double yOffsetInPicker = clickY - (uiStartY + 21.0D);
      double xOffsetInPicker = clickX - (uiStartX + 7.0D);
      int pickedRow = (int)(yOffsetInPicker / cellHeight);
      int pickedColumn = (int)(xOffsetInPicker / cellWidth);

      if (pickedRow < this.colorRowRgbs.size()) {
        List<Integer> rgbRow = this.colorRowRgbs.get(pickedRow);
        if (rgbRow != null && pickedColumn < rgbRow.size()) {
          Integer rgb = rgbRow.get(pickedColumn);
          if (rgb != null) {
            this.colorRgb = rgb;
            this.assignHsvFromRgb();
          }
        }
      }
    }
    
    var extendedColorPicker = ModernLifeConfig.CLIENT.extendedEaselColorPicker.get();
    if (extendedColorPicker != null && extendedColorPicker) {
      int margin = 2;
      // Accepts clicks up to 2 px outside the 60 x 60 square and clamps them to its edge. Left to
      // right maps hue from 0 to 360, and bottom to top maps saturation from 0 to 1, while V is
      // kept. A click 30 px right and 15 px down gives H 180 and S 0.75.
      if (clickX > (xStartColorPicker() - margin) && clickX < (xStartColorPicker() + colorPickerWidth() + margin)
          && clickY > (yStartColorPicker() - margin) && clickY < (yStartColorPicker() + colorPickerHeight() + margin)) {
        double pickerX = clickX - xStartColorPicker();
        double pickerY = clickY - yStartColorPicker();
        double xPercent = pickerX / colorPickerWidth();
        double yPercent = pickerY / colorPickerHeight();
        if (xPercent < 0) {
          xPercent = 0;
        } else if (xPercent > 1) {
          xPercent = 1;
        }
        if (yPercent < 0) {
          yPercent = 0;
        }
        if (yPercent > 1) {
          yPercent = 1;
        }
        // Flipped so the top of the square is full saturation.
        yPercent = 1 - yPercent;
        this.H = xPercent * 360;
        this.S = yPercent;
        assignRgbFromHsv();
      }
    }
    
    // The canvas rectangle is 129 px wide, and each texture pixel covers 128 / textureWidth screen
    // pixels. With a 32-pixel canvas each cell is 4 px, so a click 50 px in picks x 12; a click in
    // the last pixel computes 32, which the bound check rejects.
    if (clickX > (uiStartX + 94.0D) && clickX < (uiStartX + 223.0D)
        && clickY > (uiStartY + 25.0D) && clickY < (uiStartY + 154.0D)) {
      int canvasWidth = CANVAS_AREA_WIDTH;
      int canvasHeight = CANVAS_AREA_HEIGHT;

      int canvasMaxX = this.canvasData.textureWidth();
      int canvasMaxY = this.canvasData.textureHeight();

      double cellWidth = (double)canvasWidth / (double)canvasMaxX;
      double cellHeight = (double)canvasHeight / (double)canvasMaxY;
      
      double yOffsetInCanvas = clickY - (uiStartY + 25.0D);
      double xOffsetInCanvas = clickX - (uiStartX + 94.0D);
      
      int pickedY = (int)(yOffsetInCanvas / cellHeight);
      int pickedX = (int)(xOffsetInCanvas / cellWidth);
      
      if (pickedX < this.canvasData.textureWidth() && pickedY < this.canvasData.textureHeight()) {
        // While the button is held, a further event on the same cell as the last one is skipped,
        // so the brush's partial blends and the bucket are not reapplied while the mouse rests on
        // one cell. Releases always pass.
        if (!mouseDown || pickedX != this.lastX || pickedY != this.lastY) {
        // The first event of a press snapshots the canvas into undoData before any tool changes
        // it, which is what Undo restores. mouseClicked sets dragging before calling in, so the
        // snapshot happens on the press itself.
        if (!this.dragStart && this.isDragging()) {
          this.undoData.copyDataFrom(this.canvasData);
          this.dragStart = true;
          this.dragStartX = pickedX;
          this.dragStartY = pickedY;
        }
        // The pencil also paints on release, not only while the button is held.
        if (pencil.isFocused()) {
          this.blendColorIntoCanvas(this.colorRgb, pickedX, pickedY, 1);
          this.texture.upload();
        } else if (paintbrush.isFocused() && mouseDown) {
          // Brush kernel: the centre gets 0.8, the four edge neighbours 0.3125 and the four corner
          // neighbours 0.04; neighbours beyond the canvas are skipped by blendColorIntoCanvas.
          this.blendColorIntoCanvas(this.colorRgb, pickedX, pickedY, 0.8);
          this.blendColorIntoCanvas(this.colorRgb, pickedX + 1, pickedY, 0.3125);
          this.blendColorIntoCanvas(this.colorRgb, pickedX - 1, pickedY, 0.3125);
          this.blendColorIntoCanvas(this.colorRgb, pickedX, pickedY + 1, 0.3125);
          this.blendColorIntoCanvas(this.colorRgb, pickedX, pickedY - 1, 0.3125);
          this.blendColorIntoCanvas(this.colorRgb, pickedX + 1, pickedY + 1, (0.04));
          this.blendColorIntoCanvas(this.colorRgb, pickedX - 1, pickedY + 1, (0.04));
          this.blendColorIntoCanvas(this.colorRgb, pickedX - 1, pickedY - 1, (0.04));
          this.blendColorIntoCanvas(this.colorRgb, pickedX + 1, pickedY - 1, (0.04));
          this.texture.upload();
        } else if (line.isFocused()) {
          LOGGER.debug("line focus");
          if (!this.dragStart && this.isDragging()) {
            /*
             * Just started a drag
             */
          } else if (this.dragStart && this.isDragging()) {
            // The preview is drawn into the texture only. Redrawing the whole texture from
            // canvasData first erases the previous preview line, and canvasData is left untouched
            // until the release.
            updateTexture(this.canvasData, this.texture);
            List<HPoint> linePixels = lineTo(this.dragStartX, this.dragStartY,
                pickedX, pickedY);
            for (int i = 0; i < linePixels.size(); i++) {
              HPoint pixel = linePixels.get(i);
              this.texture.getPixels().setPixelRGBA(pixel.x, pixel.y,
                  this.canvasData.convertToRgbOutput(this.colorRgb));
            }
            this.texture.upload();
          } else if (this.dragStart && !this.isDragging()) {
            /*
             * End drag
             */
            List<HPoint> linePixels = lineTo(this.dragStartX, this.dragStartY,
                pickedX, pickedY);
            for (int i = 0; i < linePixels.size(); i++) {
              HPoint pixel = linePixels.get(i);
              this.blendColorIntoCanvas(this.colorRgb, pixel.x, pixel.y, 1);
            }
            this.texture.upload();
          }
        } else if (bucket.isFocused()) {
          // Samples the colour under the cursor as the region to replace; like the pencil, this
          // also runs on drag and release events that reach a new cell.
          iterativeFloodFill(this.colorRgb, this.canvasData.getRgbPixel(pickedX, pickedY),
              pickedX, pickedY);
          this.texture.upload();
        } else if (colorPicker.isFocused() && mouseDown) {
          this.colorRgb = this.canvasData.getRgbPixel(pickedX, pickedY);
          this.assignHsvFromRgb();
        }
        if (this.dragStart && !this.isDragging()) {
          LOGGER.debug("drag end");
          this.dragStart = false;
          this.dragStartX = -1;
          this.dragStartY = -1;
        }
        }
      }
      
      // The last cell is tracked only while the button is held, so the next press never matches a
      // stale cell.
      if (mouseDown) {
        this.lastX = pickedX;
        this.lastY = pickedY;
      } else {
        this.lastX = -1;
        this.lastY = -1;
      }
    }
    // A release outside the canvas still ends the drag.
    if (!mouseDown) {
      this.dragStart = false;
      this.dragStartX = -1;
      this.dragStartY = -1;
      this.lastX = -1;
      this.lastY = -1;
    }
  }
  
  /**
   * Only the left button paints; other buttons go straight to the base handler.
   */
  @Override
  public boolean mouseDragged(double dragX, double dragY, int button, double deltaX, double deltaY) {
    if (button == 0) {
      this.handleMouseEvent(dragX, dragY, true);
    }
    return super.mouseDragged(dragX, dragY, button, deltaX, deltaY);
  }
  
  
  @Override
  public boolean mouseClicked(double clickX, double clickY, int button) {
    if (button == 0) {
      // Set before handleMouseEvent so the undo snapshot check sees an active drag on the very
      // first event.
      this.setDragging(true);
      this.handleMouseEvent(clickX, clickY, true);
    }
    return super.mouseClicked(clickX, clickY, button);
  }
  
  @Override
  public boolean mouseReleased(double clickX, double clickY, int button) {
    // Cleared for any button, and before handleMouseEvent, so the release is seen as the end of a
    // drag (ending the line tool).
    this.setDragging(false);
    if (button == 0) {
      this.handleMouseEvent(clickX, clickY, false);
    }
    return super.mouseReleased(clickX, clickY, button);
  }
  
  /**
   * Clears focus from the five tool buttons only; Undo, Cancel and Accept are never focused as
   * tools. The null checks cover calls before init has assigned the buttons.
   */
  public static void unfocusAll() {
    if (pencil != null && pencil.isFocused()) {
      pencil.setFocused(false);
    }
    if (paintbrush != null && paintbrush.isFocused()) {
      paintbrush.setFocused(false);
    }
    if (line != null && line.isFocused()) {
      line.setFocused(false);
    }
    if (bucket != null && bucket.isFocused()) {
      bucket.setFocused(false);
    }
    if (colorPicker != null && colorPicker.isFocused()) {
      colorPicker.setFocused(false);
    }
  }
  
  /**
   * The chosen tool is the focused tool button. A click focuses the widget it hits, so only the
   * tool buttons take the screen's focus: Undo, Cancel and Accept leave the tool chosen.
   */
  @Override
  public void setFocused(GuiEventListener listener) {
    // null is passed through so the base screen can still clear focus.
    if (listener == null || listener == pencil || listener == paintbrush || listener == line || listener == bucket || listener == colorPicker) {
      super.setFocused(listener);
    }
  }
  
  @Override
  public boolean keyPressed(int key, int scanCode, int modifiers) {
    // Each hotkey calls the button's handler directly, with the same effect as clicking it.
    // Returning false without calling super keeps these keys away from the base handler. A plain Z
    // without Ctrl falls through to super.
    if (key == GLFW.GLFW_KEY_P) {
      pencil.onPress();
      return false;
    } else if (key == GLFW.GLFW_KEY_B) {
      paintbrush.onPress();
      return false;
    } else if (key == GLFW.GLFW_KEY_L) {
      line.onPress();
      return false;
    } else if (key == GLFW.GLFW_KEY_F) {
      bucket.onPress();
      return false;
    } else if (key == GLFW.GLFW_KEY_C) {
      colorPicker.onPress();
      return false;
    } else if (key == GLFW.GLFW_KEY_Z && hasControlDown()) {
      undo.onPress();
      return false;
    }
    return super.keyPressed(key, scanCode, modifiers);
  }
  
  @Override
  protected void init() {
    // Eight buttons in one row starting 77 px right of and 164 px below the panel corner, each 22
    // px apart.
    int startX = (this.width - GUI_WIDTH) / 2 + 77;
    int startY = (this.height - GUI_HEIGHT) / 2 + 164;
    pencil = this.addRenderableWidget(new ImageButtonYDiff(
        startX, startY, 20, 18, 0, 219, 19, CANVAS_UI, new Button.OnPress() {
          @Override
          public void onPress(Button button) {
            // The five tool handlers are identical: clear every tool's focus, then focus the
            // pressed button, so exactly one tool is chosen at a time.
            unfocusAll();
            button.setFocused(true);
          }
        }));
    paintbrush = this.addRenderableWidget(new ImageButtonYDiff(
        startX + 22, startY, 20, 18, 21, 219, 19, CANVAS_UI, new Button.OnPress() {
          @Override
          public void onPress(Button button) {
            unfocusAll();
            button.setFocused(true);
          }
        }));
    line = this.addRenderableWidget(new ImageButtonYDiff(
        startX + 44, startY, 20, 18, 42, 219, 19, CANVAS_UI, new Button.OnPress() {
          @Override
          public void onPress(Button button) {
            unfocusAll();
            button.setFocused(true);
          }
        }));
    bucket = this.addRenderableWidget(new ImageButtonYDiff(
        startX + 66, startY, 20, 18, 63, 219, 19, CANVAS_UI, new Button.OnPress() {
          @Override
          public void onPress(Button button) {
            unfocusAll();
            button.setFocused(true);
          }
        }));
    colorPicker = this.addRenderableWidget(new ImageButtonYDiff(
        startX + 88, startY, 20, 18, 84, 219, 19, CANVAS_UI, new Button.OnPress() {
          @Override
          public void onPress(Button button) {
            unfocusAll();
            button.setFocused(true);
          }
        }));
    undo = this.addRenderableWidget(new ImageButtonYDiff(
        startX + 110, startY, 20, 18, 105, 219, 19, CANVAS_UI, new Button.OnPress() {
          @Override
          public void onPress(Button button) {
            // Restores the snapshot from the start of the last press and redraws the whole
            // texture. The snapshot is not cleared, so pressing Undo again restores the same
            // state.
            if (undoData.isValid()) {
              canvasData.copyDataFrom(undoData);
              updateTexture(canvasData, texture);
            }
          }
        }));
    cancel = this.addRenderableWidget(new ImageButtonYDiff(
        startX + 132, startY, 20, 18, 126, 219, 19, CANVAS_UI, new Button.OnPress() {
          @Override
          public void onPress(Button button) {
            // Closes without sending anything, so edits stay local to this screen.
            Minecraft.getInstance().setScreen(null);
          }
        }));
    accept = this.addRenderableWidget(new ImageButtonYDiff(
        startX + 154, startY, 20, 18, 147, 219, 19, CANVAS_UI, new Button.OnPress() {
          @Override
          public void onPress(Button button) {
            if (easelPos != null) {
              // The compressed canvas is split into parts of at most 30000 bytes, sent with
              // 1-based sequence numbers, and the last one is flagged. For example, 65000 bytes
              // gives ceil(65000 / 30000) = 3 parts of 30000, 30000 and 5000, numbered 1 to 3 with
              // the flag on 3. A zero-length array sends nothing. Each packet repeats the
              // dimensions and easelPos.
              int MAX_IMAGE_PART = 30000;
              byte[] compressed = canvasData.toCompressedNbt();
              List<byte[]> parts = new ArrayList<byte[]>();
              for (int i = 0; i < Math.ceil((float)compressed.length / MAX_IMAGE_PART); i++) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                int startIndex = i * MAX_IMAGE_PART;
                int bytesToWrite = Math.min(compressed.length - startIndex, MAX_IMAGE_PART);
                stream.write(compressed, startIndex, bytesToWrite);
                parts.add(stream.toByteArray());
              }
              for (int i = 0; i < parts.size(); i++) {
                int seqNo = (i+1);
                boolean last = false;
                if (seqNo == parts.size()) {
                  last = true;
                }
                ModernLifeNetwork.INSTANCE.sendToServer(new ServerboundMultipartEaselPacket(
                    seqNo, last, parts.get(i), canvasData.textureWidth(), canvasData.textureHeight(), easelPos));
              }
            }
            // The screen closes whether or not anything was sent.
            Minecraft.getInstance().setScreen(null);
          }
        }));
    // Pencil is the default tool after every init.
    pencil.setFocused(true);
  }

  /**
   * Rewrites every pixel of the texture image from the canvas and then uploads it once. Undo, the
   * line preview and the first render rely on this full rewrite. A null texture or null image
   * means nothing is written, and an IllegalStateException is logged instead of propagating.
   */
  public static void updateTexture(CanvasData canvasData, DynamicTexture texture) {
    if (!canvasData.isValid()) {
      return;
    }
    
    for (int i = 0; i < canvasData.textureHeight(); i++) {
      for (int j = 0; j < canvasData.textureWidth(); j++) {
        if (texture != null && texture.getPixels() != null && canvasData.isValid()) {
          try {
          texture.getPixels().setPixelRGBA(j, i, canvasData.getRgbOutputPixel(j, i));
          } catch (IllegalStateException e) {
            //the image may not be allocated yet
            LOGGER.warn("Unallocated image error");
          }
        }
      }
    }
    try {
      if (texture != null && canvasData.isValid()) {
      texture.upload();
      }
    } catch (IllegalStateException e) {
      //the image may not be allocated yet
      LOGGER.warn("Unallocated image error");
    }
  }
  
  /**
   * Nearest-neighbour shrink into a newSize x newSize texture, taking every ratio-th pixel. The
   * ratio is derived from the width alone and used for both axes; for a 64-wide canvas and newSize
   * 16 it is 4, so target (j, i) samples (4j, 4i). The texture needs at least newSize x newSize
   * pixels.
   */
  public static void updateTextureDownsampled(CanvasData canvasData, DynamicTexture texture, int newSize) {
    if (!canvasData.isValid()) {
      return;
    }
    
    int ratio = canvasData.textureWidth() / newSize;
    for (int i = 0; i < newSize; i++) {
      for (int j = 0; j < newSize; j++) {
        int sampleX = j * ratio;
        int sampleY = i * ratio;
        texture.getPixels().setPixelRGBA(j, i, canvasData.getRgbOutputPixel(sampleX, sampleY));
      }
    }
    texture.upload();
  }
  
  @Override
  public boolean isPauseScreen() {
    // Keeps the game running behind the screen in single player.
    return false;
  }
  
  private void drawCenteredStringNoShadow(GuiGraphics poseStack, Font font, Component text, int x, int y, int color) {
    FormattedCharSequence formattedText = text.getVisualOrderText();
    // Centres by shifting left half the text width; the false argument turns off the drop shadow.
    poseStack.drawString(font, formattedText, x - font.width(formattedText) / 2, y,
        color, false);
  }
  
  @Override
  public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double delta) {
    // With the extended picker on, scrolling moves V by 0.1, or by 0.01 with Shift, and clamps it
    // to 0..1; for example, V 0.95 scrolled up becomes 1.05, which is clamped to 1. The colour is
    // then recomputed from HSV. A zero delta counts as scrolling down.
    var extendedColorPicker = ModernLifeConfig.CLIENT.extendedEaselColorPicker.get();
    if (extendedColorPicker != null && extendedColorPicker) {
      if (delta > 0) {
        if (hasShiftDown()) {
          this.V += 0.01;
        } else {
          this.V += 0.1;
        }
      } else {
        if (hasShiftDown()) {
          this.V -= 0.01;
        } else {
          this.V -= 0.1;
        }
      }
      if (this.V > 1) {
        this.V = 1;
      }
      if (this.V < 0) {
        this.V = 0;
      }
      this.assignRgbFromHsv();
    }
    return super.mouseScrolled(mouseX, mouseY, scrollX, delta);
  }
  
  /**
   * Left empty: render dims the world itself before the panel, so super.render does not draw
   * over the canvas.
   */
  @Override
  public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
  }
  
  @Override
  public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
    // Dims the world behind the panel; the overridden renderBackground stays empty so super.render
    // does not repeat this over the canvas.
    this.renderTransparentBackground(graphics);
    
    // Runs once per screen instance: the texture is allocated at the canvas size, registered with
    // the texture manager and filled from canvasData. Size or data set after this point are not
    // reflected in the texture's dimensions.
    if (this.firstRender) {
      this.firstRender = false;
      
      this.canvasData.initImage();
      
      if (this.texture == null) {
        this.texture = new DynamicTexture(this.canvasData.textureWidth(), this.canvasData.textureHeight(), true);
        this.dynamicTextureResource = this.textureManager.register("artpad/dyn", texture);
        updateTexture(this.canvasData, this.texture);
      }
    }
    
    RenderSystem.setShader(GameRenderer::getPositionTexShader);
    RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    RenderSystem.setShaderTexture(0, CANVAS_UI);
    int xStart = (this.width - GUI_WIDTH) / 2;
    int yStart = (this.height - GUI_HEIGHT) / 2;
    graphics.blit(CANVAS_UI, xStart, yStart, 0, 0, GUI_WIDTH, GUI_HEIGHT);
    
    int r = CanvasData.getRValue(this.colorRgb);
    int g = CanvasData.getGValue(this.colorRgb);
    int b = CanvasData.getBValue(this.colorRgb);
    float fR = (float)r / 255;
    float fG = (float)g / 255;
    float fB = (float)b / 255;
    // Tints a 9 x 9 area of the UI texture with the current colour to form the swatch. The shader
    // colour is reset to white right after so later blits are not tinted.
    RenderSystem.setShaderColor(fR, fG, fB, 1.0F);
    graphics.blit(CANVAS_UI, xStart + 52, yStart + 135, 52, 135, 9, 9);
    
    RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    if (this.dynamicTextureResource != null) {
      RenderSystem.setShaderTexture(0, this.dynamicTextureResource);
      float xTexStart = 0.0f;
      float xTexDiff = 0.0f;
      // Passing 128 as both the drawn size and the texture size maps the whole texture into the
      // 128 x 128 box, whatever the canvas resolution.
      graphics.blit(this.dynamicTextureResource, xStart + 94, yStart + 25, xTexStart, xTexDiff, CANVAS_AREA_WIDTH, CANVAS_AREA_HEIGHT, CANVAS_AREA_WIDTH, CANVAS_AREA_HEIGHT);
    }
    
    this.drawCenteredStringNoShadow(graphics, this.minecraft.font, this.title, xStart + 128, yStart + 2, 0);
    
    for (GuiEventListener gw : this.children()) {
      if (gw instanceof AbstractWidget w) {
        // Tooltips appear for hovered widgets that are not focused, so the chosen tool shows no
        // tooltip.
        if (w.isHoveredOrFocused() && !w.isFocused()) {
          String text = "";
          if (w == pencil) {
            text = "Pencil (P)";
          } else if (w == paintbrush) {
            text = "Paintbrush (B)";
          } else if (w == line) {
            text = "Line (L)";
          } else if (w == bucket) {
            text = "Bucket (F)";
          } else if (w == colorPicker) {
            text = "Color Picker (C)";
          } else if (w == undo) {
            text = "Undo (Ctrl+Z)";
          } else if (w == cancel) {
            text = "Cancel";
          } else if (w == accept) {
            text = "Accept";
          }
          
          if (!text.isEmpty()) {
            graphics.renderTooltip(this.font, Component.literal(text), w.getX(), w.getY());
          }
        }
      }
    }
    
    var extendedColorPicker = ModernLifeConfig.CLIENT.extendedEaselColorPicker.get();
    if (extendedColorPicker != null && extendedColorPicker) {
      RenderSystem.setShaderTexture(0, COLOR_PICKER_UI);
      int COLOR_PICKER_WIDTH = this.colorPickerWidth();
      int COLOR_PICKER_HEIGHT = this.colorPickerHeight();
      int xStartColorPicker = xStartColorPicker();
      int yStartColorPicker = yStartColorPicker();
      float xTexStart = 0.0f;
      float xTexDiff = 0.0f;
      graphics.blit(COLOR_PICKER_UI, xStartColorPicker, yStartColorPicker, xTexStart, xTexDiff, COLOR_PICKER_WIDTH, COLOR_PICKER_HEIGHT, COLOR_PICKER_WIDTH, COLOR_PICKER_HEIGHT);
      
      String rgbText = "R"+r+" G"+g+" B"+b;
      drawCenteredStringNoShadow(graphics, this.minecraft.font, Component.literal(rgbText), xStart + 128, (int)(yStart + 205.2), 0);
      // The H = -1 marker hides the HSV readout and the scroll hint until a colour has been
      // converted with the extended picker on.
      if (this.H >= 0) {
        double sText = this.S * 100;
        double vText = this.V * 100;
        String hsvText = String.format("H%.1f S%.1f V%.0f", H, sText, vText);
        drawCenteredStringNoShadow(graphics, this.minecraft.font, Component.literal(hsvText), xStart + 128, (int)(yStart + 194.4), 0);
        
        String scrollHintText = "(scroll wheel adjusts V)";
        drawCenteredStringNoShadow(graphics, this.minecraft.font, Component.literal(scrollHintText), xStart + 128, (int)(yStart + 183.6), 0);
      }
    }
    
    // Draws the buttons last, on top of the panel and the canvas.
    super.render(graphics, mouseX, mouseY, partialTicks);
  }
  
  /**
   * The square's geometry is shared by render and handleMouseEvent, so changing these values moves
   * the drawing and the hit area together.
   */
  public int xStartColorPicker() {
    return (this.width - GUI_WIDTH) / 2 + 5;
  }
  
  public int yStartColorPicker() {
    return (this.height - GUI_HEIGHT) / 2 + 147;
  }
  
  public int colorPickerWidth() {
    return 60;
  }
  
  public int colorPickerHeight() {
    return 60;
  }
  
}
