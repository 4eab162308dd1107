package unnamed;

/** Name, file count and declared size of an asset ZIP (AssetZipHelper.readZipInfo). */
public final class ZipInfo {
    public final String name;
    public final int fileCount;
    /**
     * Count and size are stored as given; nothing here checks them against each other.
     */
    public final long totalBytes;

    public ZipInfo(String name, int fileCount, long totalBytes) {
        this.name = name;
        this.fileCount = fileCount;
        this.totalBytes = totalBytes;
    }
}
