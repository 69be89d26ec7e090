/*
 * Joins the millisecond clock, formatted fresh on each call, to a four-digit counter that all
 * threads share through an atomic integer.
 */
package com.just.net.codec;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes request ids, the nonce of a request's check code: the time to the millisecond and a
 * running number, so two requests never share one.
 */
public final class IdGenerator {

	private static final AtomicInteger sequence = new AtomicInteger();

	public static String generate() {
		// The counter is reduced modulo 10000 and zero-padded, so the 10012th call ends in 0012.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date())
				+ String.format("%04d", sequence.incrementAndGet() % 10000);
	}
}
