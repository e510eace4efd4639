package unnamed;

import javax.microedition.lcdui.Font;

// Fonts, sizes and colours of the text styles.
public final class TextStyles {
  public static final Font plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
  public static final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
  public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  // line height
  public static final short lineHeight = (short) plainFont.getHeight();
  // width of one wide character
  public static final int wideCharWidth = plainFont.charWidth('W');
  // line spacing per text style
  public static final int[] lineSpacing = {20, lineHeight + 4, lineHeight + 2};
  // colours per style index
  public static final int[] colors = {16777215, 16776960, 65535, 16742400, 65280};
  // left and right soft-key labels
  public static final String[] softKeyLabels = {"OK", "Back"};
}
