import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Captures one key code for the backlight setting and shows it.
 */
final class BacklightKeyCanvas extends Canvas
{

  private int keyCode;
  private SettingsScreen settings;

  public BacklightKeyCanvas(SettingsScreen settings)
  {
    this.settings = settings;
  }

  protected final void paint(Graphics g)
  {
    String text = String.valueOf(keyCode);
    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
    g.setColor(0);
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setColor(255, 255, 0);
    g.drawString(
	new StringBuffer()
	.append("set key for backlight control: ")
	.append(String.valueOf(keyCode)).toString(),
	0, 0, 0);
    g.setColor(255, 0, 0);
    // The settings field is updated here in paint too; keyPressed sets it before leaving.
    SettingsScreen.getBacklightKeyField(settings).setString(text);
  }

  /**
   * Stores the key code in the settings field, asks for a repaint and returns to the settings
   * form straight away.
   */
  protected final void keyPressed(int key)
  {
    keyCode = key;
    repaint();
    SettingsScreen.getBacklightKeyField(settings).setString(String.valueOf(key));
    settings.returnToMenu();
  }

}
