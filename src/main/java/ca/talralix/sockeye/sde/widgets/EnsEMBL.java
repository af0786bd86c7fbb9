/*
 * Fetches the sequence for a genomic location by looking up the driver's "sequence" adaptor and
 * passing it the location; adaptor failures reach the caller as AdaptorException.
 */
package ca.talralix.sockeye.sde.widgets;

import org.ensembl.datamodel.Location;
import org.ensembl.datamodel.Sequence;
import org.ensembl.driver.AdaptorException;
import org.ensembl.driver.Driver;
import org.ensembl.driver.SequenceAdaptor;

/**
 * Provides some utility functions pertaining specifically to EnsEMBL.
 */
public class EnsEMBL {
  public static Sequence fetchSequenceByLocation(Location loc, Driver dr) throws AdaptorException{
    SequenceAdaptor seqAdaptor = ((SequenceAdaptor)dr.getAdaptor("sequence"));
    Sequence seq = seqAdaptor.fetch(loc) ;
    return seq ;  
  }
}
