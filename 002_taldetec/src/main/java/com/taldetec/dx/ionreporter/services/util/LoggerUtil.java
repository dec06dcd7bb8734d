/*
 * Gives each instrument type its own log4j logger. A static block configures log4j from the
 * classpath file log4j.properties when the class loads, so this happens before either method runs.
 * getLogger only stamps a system property with the type and the current time, then returns the
 * logger of that name. getInstrumentLogger builds a logger once per type with its own rolling file
 * appender and keeps it in a static map shared by all instances, so later calls return the cached
 * logger unchanged.
 */
package com.taldetec.dx.ionreporter.services.util;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.PropertyConfigurator;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LoggerUtil {

    private static final Logger LOGGER = Logger.getLogger(LoggerUtil.class);

    @Autowired
    PropertyLoader propertyLoader;

    private static Map<String, Logger> loggerList = new HashMap<String, Logger>();

    /**
     * Layout for instrument appenders: date, padded level, thread, last part of the logger name
     * and the line number, then the message.
     */
    private static String DEFAULT_PATTERN = "%d{DATE} %5p [%t] %c{1}:%L - %m%n";

    static {
        Properties props = new Properties();
        try {
            props.load(LoggerUtil.class.getClassLoader().getResourceAsStream("log4j.properties"));
        } catch (IOException e) {
            LOGGER.error("ERROR :", e);
        }
        PropertyConfigurator.configure(props);
    }

    public static Logger getLogger(String instrumentType) {

        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();

        // The property is set before the logger is fetched, so a log4j configuration that refers
        // to instrumentlogfile.name sees the type, an underscore and the slash-separated
        // timestamp.
        System.setProperty("instrumentlogfile.name",instrumentType+"_"+dateFormat.format(cal.getTime()));

        return Logger.getLogger(instrumentType);
    }

    /**
     * Returns the cached logger for the instrument type, creating it with a
     * daily rolling file appender on first use.
     *
     * @param instrumentType
     * @return
     */
    public Logger getInstrumentLogger(String instrumentType) {

        // Only the first call for a type builds the appender; a type already in the map goes
        // straight to the lookup.
        if (!loggerList.containsKey(instrumentType)) {
            DailyRollingFileAppender appender = null;
            String instrumetVar = propertyLoader.getProperties().getProperty("INSTR_LOG4J_FILENAME_PLACEHOLDER");

            String completePath = propertyLoader.getProperties().getProperty("log4j.appender.FILE.File");

            // The configured file path is rewritten only when it contains the placeholder; the
            // rewritten value is merged into the loader's properties.
            if (completePath.contains(instrumetVar)) {
                // For example, a placeholder {X} in /logs/{X}run.log with type PGM gives
                // /logs/PGM_run.log.
                String finalpath = completePath.replace(instrumetVar, instrumentType + "_");

                Properties properties = new Properties();
                properties.setProperty("log4j.appender.FILE.File", finalpath);
                propertyLoader.setProperties(properties);
            }

            try {

                // The file is named after the type plus an underscore, relative to the working
                // directory, and the yyyy-MM pattern makes it roll over when the month changes.
                appender = new DailyRollingFileAppender(new PatternLayout(DEFAULT_PATTERN), instrumentType + "_", "yyyy-MM'.log'");

            } catch (IOException e) {
                LOGGER.error("Error", e);
            }

            // Clearing first leaves the new file appender as the only appender attached to this
            // logger.
            Logger.getLogger(instrumentType).removeAllAppenders();
            Logger.getLogger(instrumentType).addAppender(appender);
            loggerList.put(instrumentType, Logger.getLogger(instrumentType));
        }
        return loggerList.get(instrumentType);
    }
}
