package cn.com.cylavan.commons.dao;

import java.util.ArrayList;

/** 
 * Define differenct data grant type method
 *
 */
public interface IFDataGrantType {
    public boolean isSuitGrant(String grantTypeLabel);

    /**
     * May throw any Exception, so callers must catch Exception broadly.
     */
    public ArrayList parseDataGrant(Object finderObj) throws Exception;

}
