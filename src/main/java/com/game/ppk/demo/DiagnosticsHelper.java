/*
 * Holds small standalone methods with no shared state and no calls between them. They fall into
 * five kinds: methods that throw a checked exception and rethrow it wrapped, static printers of a
 * fixed greeting, factories for the current Date, checks that compare successive clock readings,
 * and fixed ten-step loops. None takes input that changes its behaviour, so every call of a given
 * method does the same thing, apart from the clock-based ones.
 */
package com.game.ppk.demo;

import java.util.Date;

public class DiagnosticsHelper {
    
    /**
     * Always ends in a RuntimeException whose cause is an Exception with message "Failed", so
     * callers need no throws clause but get the exception unless they catch RuntimeException.
     */
    void throwWrappedFault() {
        try {
			
            throw new Exception("Failed");
			
            
        } catch (Exception e) {
			
            throw new RuntimeException(e);
			
            
        }
		
    }
    /**
     * Prints "Hello" and never reads args, so a null array works.
     */
    public static void printHelloWorld(String[] args) {
        System.out.println("Hello");
        
    }
    void throwWrappedIssue() {
        try {
			
            throw new Exception("Failed");
			
            
        } catch (Exception e) {
			
            throw new RuntimeException(e);
			
            
        }
		
    }
    /**
     * Returns a new Date holding the time of the call, so two calls give separate objects.
     */
    Date makeDate() {
        // returns current date
        return new Date();
        
    }
    /**
     * Reads the wall clock once, then reads it again for each comparison. A clock stepped
     * backwards between reads prints the first message. Two reads in the same millisecond, which
     * is common, print "Time stood still!". The equality test uses a third read: if the second
     * read equals time1 but the third is time1+1, control falls to the last branch.
     */
    void checkClockSkew() {
        long time1 = System.currentTimeMillis();
        if(System.currentTimeMillis() < time1) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == time1) {
            System.out.println("Time stood still!");
        } else {
            // normal case
            System.out.println("Ok, time still moving forward");
        }
    }
    /**
     * Same three-way comparison as checkClockSkew, with the same separate reads for each test.
     */
    void checkClockDrift() {
        long time1 = System.currentTimeMillis();
        if(System.currentTimeMillis() < time1) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == time1) {
            System.out.println("Time stood still!");
        } else {
            // normal case
            System.out.println("Ok, time still moving forward");
        }
    }
    /**
     * Ignores args and prints "Hello", like the other static printers.
     */
    public static void printHeyThere(String[] args) {
        System.out.println("Hello");
        
    }
    /**
     * A new Date stamped with the current time, same as makeDate.
     */
    Date fetchDate() {
        // returns current date
        return new Date();
        
    }
    public static void printHi(String[] args) {
        System.out.println("Hello");
        
    }
    public static void printSalutation(String[] args) {
        System.out.println("Hello");
        
    }
    void checkClockJump() {
        long time1 = System.currentTimeMillis();
        if(System.currentTimeMillis() < time1) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == time1) {
            System.out.println("Time stood still!");
        } else {
            // normal case
            System.out.println("Ok, time still moving forward");
        }
    }
    void checkClockOrder() {
        long time1 = System.currentTimeMillis();
        if(System.currentTimeMillis() < time1) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == time1) {
            System.out.println("Time stood still!");
        } else {
            // normal case
            System.out.println("Ok, time still moving forward");
        }
    }
    void checkClockStability() {
        long time1 = System.currentTimeMillis();
        if(System.currentTimeMillis() < time1) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == time1) {
            System.out.println("Time stood still!");
        } else {
            // normal case
            System.out.println("Ok, time still moving forward");
        }
    }
    /**
     * Always throws: the inner Exception is caught at once and rethrown as the cause of a
     * RuntimeException.
     */
    void throwWrappedError() {
        try {
			
            throw new Exception("Failed");
			
            
        } catch (Exception e) {
			
            throw new RuntimeException(e);
			
            
        }
		
    }
    /**
     * Runs i from 0 to 9 with an empty body: ten iterations that change no state.
     */
    void countToTen() {
        // counting loop
        for(int i = 0; i < 10; i++) {
            // pointless loop
        }
    }
    void countToTenAgain() {
        // counting loop
        for(int i = 0; i < 10; i++) {
            // pointless loop
        }
    }
    void spinCounter() {
        // counting loop
        for(int i = 0; i < 10; i++) {
            // pointless loop
        }
    }
    /**
     * Counts a local t from 0 up to 10 with a while loop, the same ten steps as the for loops.
     */
    void busyWaitTen() {
        // busy wait
        int t = 0;
        while(t < 10) {
            t++;
        }
    }
    void loopTenTimes() {
        // counting loop
        for(int i = 0; i < 10; i++) {
            // pointless loop
        }
    }
    /**
     * Ten empty iterations, like countToTen.
     */
    void repeatTenTimes() {
        // counting loop
        for(int i = 0; i < 10; i++) {
            // pointless loop
        }
    }
    
}
