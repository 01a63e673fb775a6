final class ArchiveTaskThread extends Thread {
	private ArchiveTask task;
	
	ArchiveTaskThread(ArchiveTask task) {
		this.task = task;
	}
    /**
     * Calls ArchiveTask.execute statically. The stored task is not passed to it.
     */
    public final void run() {
        ArchiveTask.execute();
    }
}
