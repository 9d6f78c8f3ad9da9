package j.g0;

/**
 * Stand-in for a missing piece of an obfuscated library: the parent of the text facade j.g0.e_2,
 * which declares every member it offers itself.
 */
public class q {
}
