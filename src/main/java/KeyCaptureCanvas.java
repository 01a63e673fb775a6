import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Captures one key code for the screenshot setting.
 */
final class KeyCaptureCanvas extends Canvas
{

  private SettingsScreen settings;

  public KeyCaptureCanvas(SettingsScreen settings)
  {
    this.settings = settings;
  }

  protected final void paint(Graphics g)
  {
    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
    g.setColor(0);
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setColor(255, 255, 0);
    g.drawString("press the key for screenshot", 0, 0, 0);
  }

  /**
   * Writes the key code into the screenshot key field and returns to the settings form.
   */
  protected final void keyPressed(int key)
  {
    SettingsScreen.getScreenshotKeyField(settings).setString(String.valueOf(key));
    settings.returnToMenu();
  }

}
