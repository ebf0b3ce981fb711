/*
 * Starts a StubServer on loopback over a fresh temporary directory of CSV files, and points the
 * app's three service URLs at it through system properties. The constructor writes places.csv and
 * weather.csv before the server starts, so its first answers come from them. setWeather and
 * addPhoto later rewrite files in the same directory. weatherAround builds rows for a test to pass
 * in, and stop ends the server.
 */
package com.dorneno.weatherlove;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import stubserver.StubServer;

/**
 * The server replacement of stubs/server on loopback, answering from data files that a test
 * writes, and the settings that point the app at it.
 */
public final class Replacement {

    /**
     * Header row of places.csv. Callers pass only data rows in this column order, each ending in a
     * newline.
     */
    private static final String PLACES = "name,country,latitude,longitude,timezone\n";
    private static final String WEATHER = "place,time,tempC,weatherCode,condition,windKmph,windDirDegree,precipMM,"
            + "humidity,pressure,cloudcover,visibility,chanceofrain,waterTempC,swellHeightM,swellDir,swellPeriodSecs,sigHeightM\n";

    private final File data;
    private final StubServer server;

    public Replacement(String places, String weather) throws IOException {
        data = Files.createTempDirectory("replacement").toFile();
        write("places.csv", PLACES + places);
        setWeather(weather);
        server = StubServer.start(0, data);
        // The port is the one the server reports after being started with 0. The properties are
        // JVM-wide, so they must be set before the app reads the URLs, and they stay set after
        // stop.
        String base = "http://127.0.0.1:" + server.getPort() + "/";
        System.setProperty("weatherlove.wwo.url", base);
        System.setProperty("weatherlove.geocode.url", base + "maps/api/geocode/xml?");
        System.setProperty("weatherlove.px.url", base + "v1");
    }

    public void setWeather(String weather) throws IOException {
        // Overwrites the whole file with the header re-added, so every place's earlier rows are
        // gone.
        write("weather.csv", WEATHER + weather);
    }

    /** An image file of the photo search, found by the words of the conditions it shows. */
    public void addPhoto(String file, String words, byte[] image) throws IOException {
        File list = new File(data, "photos.csv");
        // The first photo starts the list with its header; each later one is appended to the rows
        // read back.
        String rows = list.exists() ? new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8) : "file,words\n";
        write("photos.csv", rows + file + "," + words + "\n");
        new File(data, "photos").mkdir();
        Files.write(new File(data, "photos/" + file).toPath(), image);
    }

    public void stop() {
        server.stop();
    }

    private void write(String name, String text) throws IOException {
        Files.write(new File(data, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Rows every three hours of the place's local time, from yesterday to three days ahead. */
    public static String weatherAround(String place, String zone, int tempC, int code, String condition) {
        StringBuilder rows = new StringBuilder();
        LocalDateTime time = LocalDateTime.now(ZoneId.of(zone)).truncatedTo(ChronoUnit.DAYS).minusDays(1);
        // 40 steps of 3 hours cover 120 hours: with today D in the zone, rows run from D-1 00:00
        // to D+3 21:00.
        for (int i = 0; i < 5 * 8; i++, time = time.plusHours(3)) {
            // Eight fixed values fill wind through chance of rain, and the five marine columns
            // stay empty, giving 18 fields to match the header.
            rows.append(place).append(',').append(time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")))
                    .append(',').append(tempC).append(',').append(code).append(',').append(condition)
                    .append(",10,250,0.0,80,1015,60,10,20,,,,,\n");
        }
        return rows.toString();
    }
}
