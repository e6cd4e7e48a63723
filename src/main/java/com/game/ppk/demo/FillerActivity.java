/*
 * An Android Activity that shows a single layout; onCreate is the only method with runtime effect.
 * The other members are standalone helpers with no shared state, of the same kinds as in
 * DiagnosticsHelper: wrapped-exception throwers, "Hello" printers, current-Date factories, a
 * clock-comparison check and ten-step loops. None of them is called from onCreate.
 */
package com.game.ppk.demo;

import android.app.Activity;
import android.os.Bundle;

import com.game.ppk.cl.R;

import java.util.Date;

public class FillerActivity extends Activity {

    /**
     * Calls super first, as Activity requires, then sets the content view by resource ID with no
     * binding class.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.poke_com_game_ppk_cfaogbb27_activity_zsofib1);

		
		}
    /**
     * Prints "Hello" and never reads args.
     */
    public static void printWelcome(String[] args) {
        System.out.println("Hello");
        
    }
    /**
     * Always throws a RuntimeException wrapping an Exception with message "Failed", so no throws
     * clause is needed.
     */
    void throwWrappedException() {
        try {
			
            throw new Exception("Failed");
			
            
        } catch (Exception e) {
			
            throw new RuntimeException(e);
			
            
        }
		
    }
    /**
     * Returns a new Date holding the time of the call.
     */
    Date currentDate() {
        // returns current date
        return new Date();
        
    }
    /**
     * The first clock read is compared against a second read, then against a third. So a tick
     * between the two tests can skip "Time stood still!" even when the first comparison saw equal
     * values.
     */
    void checkTimeFlow() {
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
     * Same wrap-and-rethrow pattern: the caller always gets a RuntimeException with the original
     * Exception as cause.
     */
    void throwWrappedFailure() {
        try {
			
            throw new Exception("Failed");
			
            
        } catch (Exception e) {
			
            throw new RuntimeException(e);
			
            
        }
		
    }
    /**
     * Same as currentDate: a new Date at the current time.
     */
    Date createTimestamp() {
        // returns current date/time
        return new Date();
        
    }
    public static void printGreeting(String[] args) {
        System.out.println("Hello");
        
    }
    /**
     * Always throws the wrapped exception.
     */
    void throwRuntimeFailure() {
        try {
			
            throw new Exception("Failed");
			
            
        } catch (Exception e) {
			
            throw new RuntimeException(e);
			
            
        }
		
    }
    Date createDate() {
        // returns current date
        return new Date();
        
    }
    Date newDate() {
        // returns current date
        return new Date();
        
    }
    void raiseWrappedError() {
        try {
			
            throw new Exception("Failed");
			
            
        } catch (Exception e) {
			
            throw new RuntimeException(e);
			
            
        }
		
    }
    /**
     * Another fixed "Hello" printer that ignores args.
     */
    public static void printHelloAgain(String[] args) {
        System.out.println("Hello");
        
    }
    void throwWrappedProblem() {
        try {
			
            throw new Exception("Failed");
			
            
        } catch (Exception e) {
			
            throw new RuntimeException(e);
			
            
        }
		
    }
    public static void printHello(String[] args) {
        System.out.println("Hello");
        
    }
    public static void printHelloMessage(String[] args) {
        System.out.println("Hello");
        
    }
    /**
     * Ten iterations with i from 0 to 9 and no effect.
     */
    void countToTen() {
        // counting loop
        for(int i = 0; i < 10; i++) {
            // pointless loop
        }
    }
    void idleLoopTen() {
        // counting loop
        for(int i = 0; i < 10; i++) {
            // pointless loop
        }
    }
    void loopTenAgain() {
        // counting loop
        for(int i = 0; i < 10; i++) {
            // pointless loop
        }
    }
    /**
     * The while form of the same ten steps: t goes from 0 to 10, then the method returns.
     */
    void waitTen() {
        // busy wait
        int t = 0;
        while(t < 10) {
            t++;
        }
    }
    /**
     * Identical to waitTen.
     */
    void waitTenIterations() {
        // busy wait
        int t = 0;
        while(t < 10) {
            t++;
        }
    }
}
