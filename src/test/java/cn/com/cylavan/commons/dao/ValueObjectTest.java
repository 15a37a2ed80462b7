/*
 * JUnit 3 tests that check ValueObject's behaviour. They cover cloning, clearing, the emptiness
 * check, key-based ordering and equality, and list conversion from one model to another. Each test
 * builds its own objects, so the tests share no state and can run in any order.
 */
package cn.com.cylavan.commons.dao;

import java.util.ArrayList;

import junit.framework.TestCase;

public class ValueObjectTest extends TestCase {

  public void testClone() {
      ValueObject vo = new ValueObject("QRYCLS");
      vo.setString("CLSID", "1");
      vo.setIsChecked("1");
      // The copy's CLSID change must leave the original at "1", so the clone has its own value
      // storage while keeping the checked flag and the model attributes.
      ValueObject copy = (ValueObject) vo.clone();
      copy.setString("CLSID", "2");
      assertEquals("1", vo.getString("CLSID"));
      assertEquals("1", copy.getIsChecked());
      assertEquals(vo.getModelAttrs(), copy.getModelAttrs());
  }

  public void testClear() {
      ValueObject vo = new ValueObject("QRYCLS");
      vo.setString("CLSID", "1");
      // After clear, both the single lookup and the whole value map are empty.
      vo.clear();
      assertNull(vo.getString("CLSID"));
      assertTrue(vo.getValues().isEmpty());
  }

  public void testValueObject() {
  }

  public void testIsNull() {
      ValueObject vo = new ValueObject("QRYCLS");
      assertTrue(vo.isNull());
      // A whitespace-only string and an explicit null still leave the object counted as empty;
      // only the non-blank "x" makes isNull false.
      vo.setString("CLSID", " ");
      vo.setObject("CLSNUM", null);
      assertTrue(vo.isNull());
      vo.setString("CLSNME", "x");
      assertFalse(vo.isNull());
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

      // With CLSID "1" against "2", vo1 sorts first and equals turns false, so equality follows
      // the same key as compareTo.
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

      // Only MC_FZ differs here, so MC_FZ is outside the key and the pair compares equal.
      assertEquals(true, vo1.compareTo(vo2) == 0);
      assertEquals(true, vo1.equals(vo2));
      
      vo2.setString("DM_ZXT", "sid1");
      // "1." sorts before "12." because '.' precedes every digit.
      vo2.setString("DM_FZ", "12");

      assertEquals(true, vo1.compareTo(vo2) < 0);
      assertEquals(false, vo1.equals(vo2));
      
      // Changing DM_ZXT alone from sid1 to sid2 also puts vo1 first, so DM_ZXT takes part in the
      // key alongside DM_FZ.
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

  /**
   * Only the attributes of the target model that are not ignored are copied, into a fresh clone
   * of the target for each element.
   */
  public void testConvertAnotherVOList() {
      ValueObject from = new ValueObject("SYS_DEPARTMENT_MAPPING_2");
      from.setString("DEPT_ID", "d1");
      from.setString("DEPT_NAME", "n1");
      from.setString("MAPPING_CODE", "m1");
      ArrayList list = new ArrayList();
      list.add(from);
      ValueObject template = new ValueObject("SYS_DEPARTMENT_MAPPING");
      ArrayList ignore = new ArrayList();
      ignore.add("DEPT_NAME");

      ArrayList converted = ValueObject.ConvertAnotherVOList(list, template, ignore);
      ValueObject to = (ValueObject) converted.get(0);
      assertEquals("SYS_DEPARTMENT_MAPPING", to.getModelName());
      assertEquals("d1", to.getString("DEPT_ID"));
      // DEPT_NAME stays null on the copy because it is in the ignore list, even though the source
      // holds "n1".
      assertNull(to.getString("DEPT_NAME"));
      assertNull(to.getString("MAPPING_CODE"));
      // The template keeps no values, since each converted element is a separate clone of it.
      assertTrue(template.isNull());
      // An empty input list yields null rather than an empty list, and a null ignore list is
      // accepted.
      assertNull(ValueObject.ConvertAnotherVOList(new ArrayList(), template, null));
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
