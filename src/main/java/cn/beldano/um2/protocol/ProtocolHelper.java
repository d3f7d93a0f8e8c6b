/*
 * Declares an empty final class with no fields or methods.
 */
package cn.beldano.um2.protocol;

public final class ProtocolHelper {

}
