/*
 * Supplies the custom name that LesserBossEntity.generate gives each freshly rolled boss by
 * joining one entry from each of two fixed pools. The two draws are independent and uniform over
 * array slots, so the same pairing can come up for different bosses.
 */
package net.Jalverix.zitoenpiece.entities.bosses.lesser;

import java.util.Random;

/**
 * Utility class for generating random boss names from a predefined list
 * of first and last names.  Each boss spawns with a two-word name in
 * the order <em>last first</em>.
 */
public class LesserBossNames {
    /**
     * Given-name pool; some entries appear more than once, which makes those names proportionally
     * more likely to be drawn.
     */
    private static final String[] FIRST = {
    	"Mus", "Sun", "Falcone", "Kyro", "Dennis", "Talil", "Kenji", "Mateo", "Liam", "Haruto", "Tariq", "Lucas", "Kofi", "Rohan", "Diego",
    	"Aarav", "Hiroshi", "Idris", "Noah", "Kwame", "Vihaan", "Seo-jun", "Alejandro", "Aditya", "Takashi", "Malik", "Oliver", "Oluwaseun", "Reyansh", "Min-ho",
    	"Youssef", "Elijah", "Chidi", "Sai", "Kazuki", "Omar", "James", "Sekai", "Vivaan", "Benjamin",
    	"Tendai", "Krishna", "Sora", "Mustafa", "Jabari", "Kabir", "Ali", "Mason", "Ahmed", "Logan",
    	"Tsubasa", "Santiago", "Arjun", "Yuki", "Carlos", "Giovanni", "Dimitri", "Zayd", "Hans", "Jin",
    	"Tariq", "Kaito", "Leonardo", "Tariq", "Nikolai", "Xavier", "Farhan", "Ryu", "Mateo", "Enzo",
    	"Aleksei", "Samir", "Daiki", "Thiago", "Zane", "Luka", "Bilal", "Souta", "Miguel", "Ivan",
    	"Rayan", "Kenta", "Sebastian", "Maxim", "Yanis", "Ren", "Andres", "Viktor", "Amir", "Yuto",
    	"Mathias", "Arthur", "Hamza", "Taiga", "Gael", "Stefan", "Zeeshan", "Hayate", "Matteo", "Lukas",
    	"Kofi"
    };
    
    /**
     * Family-name pool, whose pick is placed first in the finished name.
     */
    private static final String[] LAST = {
    		"Hauman", "Martian", "Nichols", "Hutchinson", "Mendoza",
    	    "Stone", "Pena", "Khan", "Espinoza", "Barton",
    	    "Dixon", "Welsh", "Wade", "Haynes", "Simpson",
    	    "Silva", "Gonzalez", "Thompson", "Riaz", "Jackson",
    	    "Reid", "Hayes", "Clark", "Berry", "Maldonado",
    	    "Walters", "Burke", "Macdonald", "White", "Schneider",
    	    "Dawson", "Yates", "Thomas", "Bird", "Rice",
    	    "Campos", "Norris", "Phillips", "Griffith", "Baker",
    	    "Osborne", "Mathis", "Moore", "Ballard", "Saleem",
    	    "Lamb", "Newton", "Porter", "Mclaughlin", "Tucker",
    	    "Arnold", "Santos", "Martinez", "Jones", "Stanley",
    	    "Anderson", "MacDonald", "Vargas", "Willis", "Paul",
    	    "Mitchell", "Caldwell", "Dhillon", "Rojas", "Cox",
    	    "Ibrahim", "Harvey", "Abbott", "Flowers", "Moss",
    	    "Adams", "Scott", "Higgins", "Newman", "Page",
    	    "Davis", "Wang", "Chapman", "Sims", "Brooks",
    	    "Wilkins", "Schroeder", "Munoz", "Johnston", "Ball",
    	    "Barber", "Hodges", "Hartley", "Fernandez", "Butler",
    	    "Mendez", "Allen", "Bishop", "Mcdonald", "Byrne",
    	    "Watkins", "Nguyen", "Kim", "Patel", "Ali",
    	    "Osei", "Mensah", "Diallo", "Popescu", "Tanaka"
    	};

    /**
     * Picks a random two-word name for a boss spawn, with the last name
     * first and the first name second.
     */
    public static String roll(Random random) {
        // Two separate nextInt calls, one per pool, so each rolled name consumes exactly two
        // values from the boss's random source.
        String first = FIRST[random.nextInt(FIRST.length)];
        String last = LAST[random.nextInt(LAST.length)];
        return last + " " + first;
    }
}
