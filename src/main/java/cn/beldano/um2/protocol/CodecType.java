/*
 * Picks AudioCall's send format: CODEC1 packets are type 6, CODEC2 type 9.
 */
package cn.beldano.um2.protocol;

/**
 * 编码器类型
 */
public enum CodecType { 
		CODEC1, 
		CODEC2
}
