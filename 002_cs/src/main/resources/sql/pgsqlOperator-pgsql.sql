-- Tables that pgsqlOperator reads: Freebase names and types of wiki articles, joined on guid.
CREATE TABLE freebase_names (guid VARCHAR(64), name VARCHAR(300));
CREATE INDEX i_names_name ON freebase_names (name);
CREATE TABLE freebase_types (guid VARCHAR(64), type VARCHAR(200));
CREATE INDEX i_types_guid ON freebase_types (guid);
