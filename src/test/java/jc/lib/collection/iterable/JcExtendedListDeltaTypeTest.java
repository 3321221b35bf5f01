/*
 * Checks JcExtendedListDeltaType.of: only an EQUAL delta is refined, into EQUAL or CHANGED by the
 * given comparison, while every other kind comes back as it is.
 */
package jc.lib.collection.iterable;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class JcExtendedListDeltaTypeTest {
	@Test void equalIsRefinedAndOtherKindsPassThrough() {
		final JcListDelta<String> equal = new JcListDelta<>(JcListDeltaType.EQUAL, "a", "A");
		assertEquals(JcExtendedListDeltaType.EQUAL, JcExtendedListDeltaType.of(equal, String::equalsIgnoreCase));
		assertEquals(JcExtendedListDeltaType.CHANGED, JcExtendedListDeltaType.of(equal, String::equals));
		// Without a comparison, "a" and "A" count as changed.
		assertEquals(JcExtendedListDeltaType.CHANGED, JcExtendedListDeltaType.of(equal));
		// compareTo decides, not equals: 1.0 and 1.00 are not equal but compare as 0
		assertEquals(JcExtendedListDeltaType.EQUAL, JcExtendedListDeltaType.of(new JcListDelta<>(JcListDeltaType.EQUAL, new BigDecimal("1.0"), new BigDecimal("1.00"))));

		// Missing and added entries carry null on the absent side.
		assertEquals(JcExtendedListDeltaType.OLD_MISSING, JcExtendedListDeltaType.of(new JcListDelta<>(JcListDeltaType.OLD_MISSING, "a", null)));
		assertEquals(JcExtendedListDeltaType.NEW_ADDED, JcExtendedListDeltaType.of(new JcListDelta<>(JcListDeltaType.NEW_ADDED, null, "a")));
		// Even a comparison that always answers true leaves $INVALID$ as it is.
		assertEquals(JcExtendedListDeltaType.$INVALID$, JcExtendedListDeltaType.of(new JcListDelta<>(JcListDeltaType.$INVALID$, "a", "a"), (pA, pB) -> true));
	}
}
