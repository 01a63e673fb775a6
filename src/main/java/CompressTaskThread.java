final class CompressTaskThread extends Thread {
    private ArchiveBuilder archive;
    
	CompressTaskThread(ArchiveBuilder archive) {
		this.archive = archive;
	}
    
    /**
     * Build and finish run in that order on this thread.
     */
    public final void run() {
        archive.build();
        archive.finish();
    }
}
