/*
 * Runs the shared tab tests of TabTest against the tab class gr.zaltelin.di.OntoAct.OntoAct with
 * its own defaults. It also checks that STA spreads along is-a links in both directions, from an
 * instance to its class and from a class to its direct instances. The last test covers the MTA
 * decay rule when the total passes the maximum.
 */
package gr.zaltelin.di.OntoAct;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GrTabTest extends TabTest {

    @Override
    protected String tabClassName() {
        return "gr.zaltelin.di.OntoAct.OntoAct";
    }

    @Override
    protected String[] defaults() {
        // These defaults differ from the examples tab's: A is 80, B is 0.3, and the MTA threshold
        // is 70 with a maximum of 100.
        return new String[]{"AText", "80", "BText", "0.3", "CText", "0.5", "DText", "0.3", "ITText", "4",
                "defLTW11", "0.8", "defLTW1m", "0.7", "defLTWm1", "0.7", "defLTWmn", "0.7", "STAThres", "1",
                "updateMTAthresText", "70", "updateMTAvalText", "1", "decayMTAstepsText", "1", "totalMaxMTAvalText", "100",
                "updateLTAthresText", "10", "updateLTAvalText", "1", "decayLTAstepsText", "20", "LTAMinPercText", "0.5"};
    }

    @Test
    public void updateSTASpreadsOverRelationsAndIsALinks() throws Exception {
        seed("alice");
        setLinkWeights();
        type("ITText", "2");
        type("updateLTAthresText", "0.5");
        press("updateSTABtn");
        assertEquals(73.0, number("alice", "STA"), 0);
        // leader 0.8 * 73 + members 0.7 * 73, times B 0.3 = 32.85
        assertEquals(27.0, number("ontologyProject", "STA"), 0);
        // advisees 0.7 / 2 * 73, times B 0.3 = 7.665
        assertEquals(5.0, number("carol", "STA"), 0);
        // is-a from alice: LTW (1 - 1) 0.8 * 73, times B 0.3 = 17.52
        assertEquals(12.0, number("Researcher", "STA"), 0);
        // MTA 1, then decayed by its total 1 over the maximum 100
        assertEquals(0.99, number("alice", "MTA"), 1e-9);
        // ontologyProject's STA of 27 stays below the MTA threshold of 70, so its MTA is not
        // raised. alice's 73 clears the threshold and is raised.
        assertEquals(0.0, number("ontologyProject", "MTA"), 0);
        assertEquals(1.0, number("alice", "LTA"), 0);
        assertEquals(1.0, number("alice", "MAXLTA"), 0);
    }

    @Test
    public void updateSTASpreadsFromAClassToItsInstances() throws Exception {
        // Researcher itself is made immediately active through the class button, so no instance is
        // seeded.
        selectCls("Researcher");
        press("addClassToIABtn");
        type("ITText", "2");
        type("defLTW1m", "0.4");
        press("updateSTABtn");
        assertEquals(73.0, number("Researcher", "STA"), 0);
        // LTW (1 - m) 0.4 * 73 / 2 instances, times B 0.3 = 4.38
        assertEquals(5.0, number("alice", "STA"), 0);
        assertEquals(5.0, number("bob", "STA"), 0);
        // carol gets nothing because she is an instance of Student, not of Researcher.
        assertEquals(0.0, number("carol", "STA"), 0);
    }

    @Test
    public void isALinksJoinAClassToItsDirectInstancesOnly() throws Exception {
        // eve is created as a direct instance of Person, so Person has exactly one direct instance
        // to divide its STA over.
        kb.createInstance("eve", kb.getCls("Person"));
        selectCls("Entity");
        press("addClassToIABtn");
        selectCls("Person");
        press("addClassToIABtn");
        seed("alice");
        type("ITText", "2");
        press("updateSTABtn");
        // alice, an instance of Researcher, gives Person nothing, and Person's 73 is eve's alone:
        // LTW (1 - m) 0.7 * 73 / 1 direct instance, times B 0.3 = 15.33
        assertEquals(73.0, number("Person", "STA"), 0);
        assertEquals(12.0, number("eve", "STA"), 0);
    }

    @Test
    public void mtaDecayFallsBackAboveTheMaximumAndClearsAtAZeroMaximum() throws Exception {
        seed("alice");
        type("ITText", "1");
        type("totalMaxMTAvalText", "0.5");
        press("updateSTABtn");
        // A total of 1 above the maximum of 0.5 does not clear alice's MTA; it keeps 0.9. A
        // maximum of 0, set next, does clear it.
        assertEquals(0.9, number("alice", "MTA"), 1e-9);
        type("totalMaxMTAvalText", "0");
        press("updateSTABtn");
        assertEquals(0.0, number("alice", "MTA"), 0);
    }
}
