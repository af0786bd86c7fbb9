/*
 * Stand-in for the ensj API (Ensembl's Java API), written for Sockeye: the real library cannot be
 * had. Only the members the program calls are here.
 */
package org.ensembl.driver.compara;

import java.sql.Connection;

import org.ensembl.driver.Adaptor;

/**
 * The adaptor of a compara database's genome_db table. The program only asks for it; it reads
 * nothing through it.
 */
public class GenomeDBAdaptor extends Adaptor {

    public GenomeDBAdaptor(Connection connection) {
        super(connection);
    }
}
