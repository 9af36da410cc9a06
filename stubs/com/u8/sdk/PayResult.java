package com.u8.sdk;

/** Stand-in for the U8 framework: the pay result, which carries nothing here. */
public class PayResult {
}
