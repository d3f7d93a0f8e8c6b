/*
 * Declares an empty final class with no members.
 */
package cn.beldano.um2;

public final class Um2Constants {
}
