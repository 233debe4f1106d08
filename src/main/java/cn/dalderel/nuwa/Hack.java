package cn.dalderel.nuwa;

/**
 * Marker class of the Nuwa hot-fix scheme. Patchable classes name it in a static block that
 * never runs, so that the class refers to a class outside its own dex and is not pre-verified;
 * nothing ever uses it.
 */
public class Hack {
}
