-- Tables that DBOperator (kylin and woe) reads and writes; the tables it creates itself
-- (classchange*, infoboxchange*, showAllISA, categoryFirstSnt) are its own.
-- Snapshot tables: infobox<date> and titleclass<date>_ca, one pair per wiki dump date.
CREATE TABLE infobox20070716 (title VARCHAR(300), class VARCHAR(200), attriname VARCHAR(200),
  attrivalue VARCHAR(1000), INDEX i_title(title), INDEX i_attriv(attrivalue));
CREATE TABLE infobox20060925 LIKE infobox20070716;
CREATE TABLE infobox20061104 LIKE infobox20070716;
CREATE TABLE infobox20070206 LIKE infobox20070716;
CREATE TABLE infobox20070527 LIKE infobox20070716;
CREATE TABLE titleclass20070716_ca (title VARCHAR(300), class VARCHAR(200), class_ca VARCHAR(200),
  INDEX i_title(title), INDEX i_class_ca(class_ca));
CREATE TABLE titleclass20060925_ca LIKE titleclass20070716_ca;
CREATE TABLE titleclass20061104_ca LIKE titleclass20070716_ca;
CREATE TABLE titleclass20070206_ca LIKE titleclass20070716_ca;
CREATE TABLE titleclass20070527_ca LIKE titleclass20070716_ca;
CREATE TABLE infobox20070716_ca (title VARCHAR(300), class_ca VARCHAR(200), attriname VARCHAR(200),
  attrivalue VARCHAR(1000), INDEX i_class_ca(class_ca));
CREATE TABLE refinedClass20070716 (class VARCHAR(200), attriN VARCHAR(200), INDEX i_class(class));
CREATE TABLE simMatrix (class1 VARCHAR(200), class2 VARCHAR(200), attriN DOUBLE, category DOUBLE,
  firstSnt DOUBLE, editH DOUBLE, INDEX i_c1_c2(class1, class2));
CREATE TABLE keyphraseByClassCategory (class VARCHAR(200), keyphrase VARCHAR(300), INDEX i_class(class));
CREATE TABLE keywordByFirstSnt (class VARCHAR(200), keyword VARCHAR(300), INDEX i_class(class));
CREATE TABLE keywordByArticleCategory (class VARCHAR(200), keyword VARCHAR(300), INDEX i_class(class));
CREATE TABLE attriMapSumDualDirection (f VARCHAR(200), t VARCHAR(200), attri1 VARCHAR(200),
  attri2 VARCHAR(200), freq INT, INDEX i_f_t(f, t));
CREATE TABLE attriMapDualWithinClass (c VARCHAR(200), f VARCHAR(200), t VARCHAR(200), freq INT,
  INDEX i_c(c));
CREATE TABLE titleToWNByDBpedia (title VARCHAR(300), wn VARCHAR(200), INDEX i_title(title));
CREATE TABLE titleYagoLabel (title VARCHAR(300), yago VARCHAR(200), INDEX i_title(title));
CREATE TABLE attriNameType (class VARCHAR(200), attriname VARCHAR(200), type VARCHAR(200),
  kind VARCHAR(200), INDEX i_c_a(class, attriname));
CREATE TABLE attriNCanonical (attri VARCHAR(200), attri_ca VARCHAR(200), INDEX i_attri(attri));
CREATE TABLE aggregatedAttriType (a_ca VARCHAR(200), type VARCHAR(200), freq INT, INDEX i_a_ca(a_ca));
-- Freebase and the query log stand in databases of their own, named in the queries.
CREATE DATABASE IF NOT EXISTS freebase;
CREATE TABLE freebase.assertion (typeId VARCHAR(200), insName VARCHAR(300), attriN VARCHAR(200),
  attriV VARCHAR(1000), INDEX i_ins(insName));
CREATE TABLE freebase.includedtype (curtypeId VARCHAR(200), intypeId VARCHAR(200), pub INT,
  INDEX i_cur(curtypeId));
CREATE DATABASE IF NOT EXISTS querylog;
CREATE TABLE querylog.samples (ins VARCHAR(300), source VARCHAR(100), logstr VARCHAR(1000),
  logstr_imp INT, INDEX i_ins(ins));
