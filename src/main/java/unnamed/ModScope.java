package unnamed;

/** Which list a creation centre shows: the user's own jobs or the community's finished mods. */
public enum ModScope {
    PERSONAL,
    COMMUNITY
}
