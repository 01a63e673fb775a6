/*
 * Settings form with two pages, one for the screenshot key and one for the backlight key. Each
 * page holds a numeric key field, help text and its own Done command. The field's Set Key item
 * command opens a key-capture canvas, and BacklightKeyCanvas writes the pressed key code into the
 * field and comes back through returnToMenu. Done copies the field text into a static key string
 * read through the getters, and Back or Done shows MainForm.operationForm. A page's show method
 * must run before its Done can fire, since it creates the field that Done reads.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

final public class SettingsScreen implements InfoScreens, CommandListener, ItemCommandListener
{

  private String     lastValue = null;
  private Form       settingsForm;
  private Command    backCommand;
  private Command    doneCommand;
  private Command    doneBacklightCommand;
  private Command    setScreenshotKeyCommand;
  private Command    setBacklightKeyCommand;
  private TextField  screenshotKeyField;
  private TextField  backlightKeyField;
  /**
   * Static, so the chosen keys outlive this screen. Both stay null until a Done command stores
   * them.
   */
  private static String screenshotKey = null;
  private static String backlightKey = null;
  private Font labelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

  public SettingsScreen()
  {
    // One form serves both pages. Each show method clears its items and swaps in its own Done
    // command.
    settingsForm = new Form(null);
    backCommand = new Command("Back", Command.BACK, 1);
    // Each page removes both Done commands first, and the emulator's removeCommand fails on null,
    // so both start as a command that is on no form.
    doneCommand = new Command("Done", Command.OK, 1);
    doneBacklightCommand = doneCommand;
    settingsForm.addCommand(backCommand);
    settingsForm.setCommandListener(this);
  }

  final public void showScreenshotInfo()
  {
	settingsForm.deleteAll();
    StringItem stringItem = new StringItem("Screenshot key",
"\nAdd embedded screenshot function to jar application, defaults key for capture screen is \"dial key\", \n" +
"in Nokia cell phone, screnshots will be saved in \"Gallery\" in \"Images\" folder, on other cell phone the screnshot image will be saved in the root directory of memory card .\n\nExample Apps:\napps.example\n\n");
    stringItem.setFont(labelFont);
    settingsForm.removeCommand( doneBacklightCommand );
    settingsForm.removeCommand( doneCommand );
    settingsForm.setTitle( "Embedded screenshot" );
    // A fresh Done object on each show, so commandAction can tell the two pages' Done commands
    // apart by reference.
    doneCommand = new Command("Done", Command.OK, 1);
    setScreenshotKeyCommand = new Command("Set Key", Command.ITEM, 0);
    // Starts as "-10". NUMERIC with at most 3 characters allows only digits and a leading minus.
    screenshotKeyField = new TextField("Screenshot key:", "-10", 3, TextField.NUMERIC);
    // The default command stays among the field's commands and is also what the select key runs,
    // which is the only way MicroEmulator offers an item's command.
    screenshotKeyField.setDefaultCommand(setScreenshotKeyCommand);
    screenshotKeyField.setItemCommandListener(this);
    settingsForm.append(screenshotKeyField);
    settingsForm.append(stringItem);
    settingsForm.addCommand(doneCommand);
    AppNavigator.getDisplay().setCurrent(settingsForm);
  }

  public static String getScreenshotKey()
  {
    return screenshotKey;
  }

  final public void showBacklightInfo()
  {
	settingsForm.deleteAll();
    StringItem stringItem = new StringItem("Brightness Control",
"\nAdd embedded software background brightness adjustment function to jar application, defaults key for for backlight control is \"dial key\". \n"+
"Cell phones need to support Nokia API to use this function, so other mobile phones may not support this feature. \n\nExample Apps:\napps.example\n\n");
    stringItem.setFont(labelFont);
    settingsForm.removeCommand(doneBacklightCommand);
    settingsForm.removeCommand(doneCommand);
    settingsForm.setTitle("Embedded backlight control");
    doneBacklightCommand = new Command("Done", Command.OK, 1);
    setBacklightKeyCommand = new Command("Set Key", Command.ITEM, 0);
    // Same layout as the screenshot page, with its own field and commands.
    backlightKeyField = new TextField("Backlight key:", "-10", 3, TextField.NUMERIC);
    backlightKeyField.setDefaultCommand(setBacklightKeyCommand);
    backlightKeyField.setItemCommandListener(this);
    settingsForm.append(backlightKeyField);
    settingsForm.append(stringItem);
    settingsForm.addCommand(doneBacklightCommand);
    AppNavigator.getDisplay().setCurrent(settingsForm);
  }

  /**
   * Shows the form without rebuilding it, so a key code that a capture canvas wrote into the field
   * stays until Done stores it.
   */
  final public void returnToMenu()
  {
    AppNavigator.getDisplay().setCurrent(settingsForm);
  }

  public static String getBacklightKey()
  {
    return backlightKey;
  }

  final public void commandAction(Command c, Displayable d)
  {
    if (c == backCommand)
    {
        // Back leaves without storing anything.
        AppNavigator.getDisplay().setCurrent(MainForm.operationForm);
    }
    if (c == doneCommand)
    {
        // Stores the text as it stands, for example "-10" if untouched. getScreenshotKey returns
        // it from then on.
        screenshotKey = screenshotKeyField.getString();
        AppNavigator.getDisplay().setCurrent(MainForm.operationForm);
        System.out.println(screenshotKey);
    }
    if (c == doneBacklightCommand)
    {
        backlightKey = backlightKeyField.getString();
        AppNavigator.getDisplay().setCurrent(MainForm.operationForm);
        System.out.println(backlightKey);
    }
  }

  final public void commandAction(Command c, Item i)
  {
    if (c == setScreenshotKeyCommand)
    {
      // A new canvas each time, given this screen so it can set the field and come back.
      AppNavigator.getDisplay().setCurrent(new KeyCaptureCanvas(this));
    }
    if (c == setBacklightKeyCommand)
    {
      AppNavigator.getDisplay().setCurrent(new BacklightKeyCanvas(this));
    }
  }

  static TextField getScreenshotKeyField(SettingsScreen s) {
	return s.screenshotKeyField;
  }

  /**
   * BacklightKeyCanvas writes the captured key code through this accessor.
   */
  static TextField getBacklightKeyField(SettingsScreen s) {
	return s.backlightKeyField;
  }

}
