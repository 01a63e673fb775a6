/**
 * The settings pages that SettingsScreen shows.
 */
public interface InfoScreens {
    void showScreenshotInfo();

    void showBacklightInfo();
}
