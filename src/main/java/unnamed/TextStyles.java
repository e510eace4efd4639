package unnamed;

import javax.microedition.lcdui.Font;

// Fonts, sizes and colours of the text styles.
public final class TextStyles {
  public static final Font a = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
  public static final Font b = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
  public static final Font c = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  // line height
  public static final short d = (short) a.getHeight();
  // width of one wide character
  public static final int e = a.charWidth('W');
  // line spacing per text style
  public static final int[] f = {20, d + 4, d + 2};
  // colours per style index
  public static final int[] g = {16777215, 16776960, 65535, 16742400, 65280};
  // left and right soft-key labels
  public static final String[] k = {"OK", "Back"};
}
