package cn.com.cylavan.commons.dao;

import junit.framework.TestCase;

public class ValueObjectTest extends TestCase {

  public void testClone() {
  }

  public void testClear() {
  }

  public void testValueObject() {
  }

  public void testIsNull() {
  }

  public void testEqualsObject() {
  }

  /**
   * These expectations hold only for the primary keys that the model definitions give QRYCLS and
   * WH_ZXT_CXFZ.
   */
  public void testCompareTo() {
      ValueObject vo1 = new ValueObject("QRYCLS");
      vo1.setString("CLSNUM", "sid1");
      vo1.setString("CLSID", "1");
      vo1.setString("CLSNME", "test1");

      ValueObject vo2 = new ValueObject("QRYCLS");
      vo2.setString("CLSNUM", "sid2");
      vo2.setString("CLSID", "1");
      vo2.setString("CLSNME", "test2");

      // CLSNUM and CLSNME differ, yet the objects compare equal, so CLSID must be QRYCLS's only
      // key.
      assertEquals(0, vo1.compareTo(vo2));
      assertEquals(true, vo1.equals(vo2));

      vo2.setString("CLSID", "2");

      assertEquals(true, vo1.compareTo(vo2) < 0);
      assertEquals(false, vo1.equals(vo2));
      
      vo1 = new ValueObject("WH_ZXT_CXFZ");
      vo1.setString("DM_ZXT", "sid1");
      vo1.setString("DM_FZ", "1");
      vo1.setString("MC_FZ", "test1");

      vo2 = new ValueObject("WH_ZXT_CXFZ");
      vo2.setString("DM_ZXT", "sid1");
      vo2.setString("DM_FZ", "1");
      vo2.setString("MC_FZ", "test2");

      assertEquals(true, vo1.compareTo(vo2) == 0);
      assertEquals(true, vo1.equals(vo2));
      
      vo2.setString("DM_ZXT", "sid1");
      // "1." sorts before "12." because '.' precedes every digit.
      vo2.setString("DM_FZ", "12");

      assertEquals(true, vo1.compareTo(vo2) < 0);
      assertEquals(false, vo1.equals(vo2));
      
      vo2.setString("DM_ZXT", "sid2");
      vo2.setString("DM_FZ", "1");

      assertEquals(true, vo1.compareTo(vo2) < 0);
      assertEquals(false, vo1.equals(vo2));
      
      vo2.setString("DM_ZXT", "sid2");
      vo2.setString("DM_FZ", "2");

      assertEquals(true, vo1.compareTo(vo2) < 0);
      assertEquals(false, vo1.equals(vo2));
  }

  public void testConvertAnotherVO() {
  }

  public void testConvertAnotherVOList() {
  }

  public void testGetIsChecked() {
  }

  public void testGetTemp() {
  }

  public void testSetIsChecked() {
  }

  public void testSetTemp() {
  }

}
