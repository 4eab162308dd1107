package unnamed;

/** Size in bytes of what is being sent, for the send button's progress text. */
public final class DownloadProgress {
    public long bytes;

    public DownloadProgress(long bytes) {
        this.bytes = bytes;
    }
}
