package com.lordarex.rpauth.utils;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoneyFormatTest {

  @Test
  public void centsAreShownAsYuanWithoutTrailingZeros() {
    // Cents to yuan: 150 gives 1.5, 1 gives 0.01, and 2000 gives 20, with no trailing zeros or
    // point.
    assertEquals("1.5", MoneyFormat.formatMoney(150));
    assertEquals("0.01", MoneyFormat.formatMoney(1));
    assertEquals("20", MoneyFormat.formatMoney(2000));
    assertEquals("1.5元 + 30金币", MoneyFormat.moneyAndCoinsText(MoneyFormat.formatMoney(150), "30"));
  }

  @Test
  public void numbersOfARewardTextAreBigAndUnitsSmall() {
    Spanned text = MoneyFormat.format("1.5元", 40, 18);
    // In "1.5元", range 0–1 is the digit 1 and range 3–4 is the unit.
    AbsoluteSizeSpan[] number = text.getSpans(0, 1, AbsoluteSizeSpan.class);
    AbsoluteSizeSpan[] unit = text.getSpans(3, 4, AbsoluteSizeSpan.class);
    assertEquals(40, number[0].getSize());
    assertEquals(18, unit[0].getSize());
    // The large size covers all of "1.5", ending at index 3.
    assertEquals(3, text.getSpanEnd(number[0]));
  }
}
