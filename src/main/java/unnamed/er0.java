package unnamed;

/** Kotlin's Ref.IntRef under its R8 name: an int captured and written by a lambda ({@code a}). */
public final class er0 {

    public int a;
}
