/*
 * Runs the shared tab tests of TabTest against the tab class examples.tabwidget.OntoAct and checks
 * its own rules: this tab spreads STA over relations but not over is-a links, and it decays MTA by
 * the increments it has totalled against the MTA maximum.
 */
package gr.zaltelin.di.OntoAct;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExamplesTabTest extends TabTest {

    @Override
    protected String tabClassName() {
        return "examples.tabwidget.OntoAct";
    }

    @Override
    protected String[] defaults() {
        // Pairs of field name and expected text. openingTheTabShowsDefaultsAndClearsIA in TabTest
        // walks them two at a time, so the array must keep an even length and name only declared
        // JTextField fields.
        return new String[]{"AText", "100", "BText", "0.5", "CText", "0.03", "DText", "0.02", "ITText", "4",
                "defLTW11", "0.8", "defLTW1m", "0.7", "defLTWm1", "0.7", "defLTWmn", "0.7", "STAThres", "1",
                "updateMTAthresText", "50", "updateMTAvalText", "2", "decayMTAstepsText", "1", "totalMaxMTAvalText", "20",
                "updateLTAthresText", "10", "updateLTAvalText", "1", "decayLTAstepsText", "20", "LTAMinPercText", "0.5"};
    }

    @Test
    public void updateSTASpreadsOverRelationsOnly() throws Exception {
        seed("alice");
        setLinkWeights();
        type("ITText", "2");
        // Lowering the LTA threshold to 0.5 lets a single press raise LTA, which the last two
        // assertions check.
        type("updateLTAthresText", "0.5");
        press("updateSTABtn");
        assertEquals(100.0, number("alice", "STA"), 0);
        // leader 0.8 * 100 + members 0.7 * 100, times B 0.5 = 75
        assertEquals(73.0, number("ontologyProject", "STA"), 0);
        // advisees 0.7 / 2 * 100, times B 0.5 = 17.5
        assertEquals(12.0, number("carol", "STA"), 0);
        // Researcher is alice's class, and it stays at 0 because this tab does not follow is-a
        // links.
        assertEquals(0.0, number("Researcher", "STA"), 0);
        // two entities raised by 2, so the total 4 over the maximum 20 decays each by 0.2
        assertEquals(1.6, number("alice", "MTA"), 1e-9);
        // ontologyProject's STA of 73 passes the MTA threshold of 50, so it is raised like alice.
        assertEquals(1.6, number("ontologyProject", "MTA"), 1e-9);
        assertEquals(1.0, number("alice", "LTA"), 0);
        assertEquals(1.0, number("alice", "MAXLTA"), 0);
    }

    @Test
    public void mtaDecayTotalsIncrementsCapsTheRateAndClearsAtZeroMaximum() throws Exception {
        seed("alice");
        type("ITText", "1");
        type("decayMTAstepsText", "2");
        // With decayMTAstepsText at 2, the first press adds the MTA value 2 and applies no decay.
        // The second press brings the total to 4, and 4 over the maximum 20 gives a rate of 0.2,
        // so 4 * 0.8 = 3.2.
        press("updateSTABtn");
        assertEquals(2.0, number("alice", "MTA"), 0);
        press("updateSTABtn");
        assertEquals(3.2, number("alice", "MTA"), 1e-9);

        type("decayMTAstepsText", "1");
        type("totalMaxMTAvalText", "1");
        // Here the total of 2 exceeds the maximum of 1, so the rate is capped at 1: 3.2 + 2 = 5.2,
        // times (1 - 1), gives 0.
        press("updateSTABtn");
        assertEquals(0.0, number("alice", "MTA"), 0);

        type("defMTA", "5");
        press("setMTABtn");
        type("updateMTAvalText", "0");
        type("totalMaxMTAvalText", "0");
        // Every frame now starts at MTA 5 and gets no increment. The zero maximum clears bob as
        // well, although bob was never seeded.
        press("updateSTABtn");
        assertEquals(0.0, number("alice", "MTA"), 0);
        assertEquals(0.0, number("bob", "MTA"), 0);
    }
}
