/*
 * Maps two XML resource names to int IDs, type byte 0x05.
 */
package com.galtavo.app;

public final class R$xml {
	public static final int ecommerce_tracker = 2131034112;
	public static final int global_tracker = 2131034113;
}
