/**
 * Runs the form's compression off the UI thread.
 */
final class CompressThread extends Thread {
    private CompressFolderForm form;

    CompressThread(CompressFolderForm form) {
        this.form = form;
    }

    /**
     * The form's path is split after its root, such as "/E:/", as the form's own log line splits it.
     */
    public final void run() {
        String path = CompressFolderForm.getPath(form);
        form.compressFiles(path.substring(0, 4), path.substring(4, path.length()), CompressFolderForm.getFileNameField(form).getString());
    }
}
