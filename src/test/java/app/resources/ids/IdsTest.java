/*
 * Checks by reflection that every declared field of the three id classes is a static final int
 * whose high 16 bits match that class's type, then pins one known id in each class.
 */
package app.resources.ids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;

public class IdsTest {
    /** Every id is a static final int in its own type's range: 0x7F07 drawables, 0x7F0C layouts, 0x7F0E strings. */
    @Test
    public void idsAreConstantsInTheirTypesRange() throws IllegalAccessException {
        Object[][] types = {{DrawableIds.class, 0x7F07}, {LayoutIds.class, 0x7F0C}, {StringIds.class, 0x7F0E}};
        for (Object[] type : types) {
            for (Field field : ((Class<?>) type[0]).getDeclaredFields()) {
                assertTrue(field.getName(), Modifier.isStatic(field.getModifiers()) && Modifier.isFinal(field.getModifiers()));
                // The unsigned shift keeps the top half: 2131492937 is 0x7F0C0049, and 0x7F0C0049
                // >>> 16 is 0x7F0C. The boxed result is compared by value with the Integer from
                // the table.
                assertEquals(field.getName(), type[1], field.getInt(null) >>> 16);
            }
        }
        assertEquals(0x7F070000, DrawableIds.abc_ab_share_pack_mtrl_alpha);
        assertEquals(2131492937, LayoutIds.support_simple_spinner_dropdown_item);
        assertEquals(2131624044, StringIds.status_bar_notification_info_overflow);
    }
}
