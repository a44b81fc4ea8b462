/*
 * Checks how Version orders dotted strings: each part compares as a number, so 2.10 is above 2.9,
 * and missing trailing parts count as zero.
 */
package com.galneria.modelo;

import org.junit.Test;

import static org.junit.Assert.*;

public class VersionTest {

	/**
	 * Builds both Versions and returns compareTo, which the tests expect to be exactly -1, 0 or 1.
	 */
	private static int comparar(String una, String otra) {
		return new Version(una).compareTo(new Version(otra));
	}

	@Test
	public void comparaParteAParteComoNumerosYRespondeSoloMenosUnoCeroOUno() {
		assertEquals(1, comparar("2.10", "2.9"));
		assertEquals(-1, comparar("2.9", "2.10"));
		assertEquals(-1, comparar("1.0.0", "9.9.0"));
		assertEquals(1, comparar("10.0", "2.0"));
	}

	@Test
	public void lasPartesQueFaltanCuentanComoCero() {
		assertEquals(0, comparar("2.1", "2.1.0"));
		assertEquals(0, comparar("2.1.0", "2.1"));
		assertEquals(1, comparar("2.1.1", "2.1"));
		assertEquals(-1, comparar("2", "2.0.1"));
	}
}
