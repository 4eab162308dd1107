/*
 * Immutable record of one cloud folder with value-based equality: equals and hashCode read the
 * same ten fields, so two instances built from identical data compare equal and hash alike, and
 * toString lists every field. Only name and parentId may be null; the other strings are
 * dereferenced directly.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class CloudFolder {
    public final String id;
    public final String name;
    public final String game;
    public final String image;
    public final String parentId;
    public final String ratio;
    public final String description;
    public final boolean showDescOverlay;
    public final String customRatio;
    public final long timestamp;

    public CloudFolder(String id, String name, String game, String image, String parentId, String ratio, String description, boolean showDescOverlay, String customRatio, long timestamp) {
        this.id = id;
        this.name = name;
        this.game = game;
        this.image = image;
        this.parentId = parentId;
        this.ratio = ratio;
        this.description = description;
        this.showDescOverlay = showDescOverlay;
        this.customRatio = customRatio;
        this.timestamp = timestamp;
    }

    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof CloudFolder)) return false;
        CloudFolder other = (CloudFolder) obj;
        // name and parentId go through the null-tolerant Intrinsics.areEqual; the remaining
        // strings call equals on this side, so a null id, game, image, ratio, description or
        // customRatio here throws NullPointerException.
        return this.id.equals(other.id) && Intrinsics.areEqual(this.name, other.name) && this.game.equals(other.game) && this.image.equals(other.image) && Intrinsics.areEqual(this.parentId, other.parentId) && this.ratio.equals(other.ratio) && this.description.equals(other.description) && this.showDescOverlay == other.showDescOverlay && this.customRatio.equals(other.customRatio) && this.timestamp == other.timestamp;
    }

    public final int hashCode() {
        // Fields are folded in declaration order, each step passing 31 to
        // StringFormatter.hashStep, covering the same field set equals compares.
        int i = StringFormatter.hashStep(this.name, this.id.hashCode() * 31, 31);
        int g = StringFormatter.hashStep(this.image, StringFormatter.hashStep(this.game, i, 31), 31);
        // A null parentId adds 0 instead of calling hashCode.
        String str = this.parentId;
        int i2 = Boolean.hashCode(this.showDescOverlay);
        return Long.hashCode(this.timestamp) + StringFormatter.hashStep(this.customRatio, (StringFormatter.hashStep(this.description, StringFormatter.hashStep(this.ratio, (g + (str == null ? 0 : str.hashCode())) * 31, 31), 31) + i2) * 31, 31);
    }

    public final String toString() {
        return "CloudFolder(id=" + this.id + ", name=" + this.name + ", game=" + this.game + ", image=" + this.image + ", parentId=" + this.parentId + ", ratio=" + this.ratio + ", description=" + this.description + ", showDescOverlay=" + this.showDescOverlay + ", customRatio=" + this.customRatio + ", timestamp=" + this.timestamp + ")";
    }
}
