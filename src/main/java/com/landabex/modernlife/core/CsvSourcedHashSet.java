/*
 * Builds a set of strings from comma-separated text; blank or null input leaves it empty.
 */
package com.landabex.modernlife.core;

import java.util.HashSet;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CsvSourcedHashSet extends HashSet<String> {

    private static final long serialVersionUID = 5081837333271002941L;

    private static final Logger LOGGER = LogManager.getLogger();
    
    public CsvSourcedHashSet(String csvText) {
        ModernLifeCommon.LOGGER.debug("Loading CSV HashSet");
        if (StringUtils.isBlank(csvText)) {
            return;
        }
        String[] split = csvText.split(",");
        if (split == null || split.length == 0) {
            return;
        }
        StringBuilder result = new StringBuilder();
        boolean first = true;
        // Pieces are added exactly as split, with no trimming, so "a, b" yields "a" and " b";
        // blank pieces are skipped. The ", "-joined text exists only for the debug line, where
        // duplicates still show even though the set keeps one copy.
        for (String datum : split) {
            if (StringUtils.isNotBlank(datum)) {
                if (!first) {
                    result.append(", ");
                }
                else {
                    first = false;
                }
                result.append(datum);
                this.add(datum);
            }
        }
        ModernLifeCommon.LOGGER.debug("Parsed CSV = " + result.toString());
    }
    
}
