-- The NSS of each old AVS number, with its mutation code and its validity ('1' valid, '0' not).
CREATE TABLE NSSINFO (
    NAVS VARCHAR(14) NOT NULL,
    NNSS VARCHAR(16) NOT NULL,
    CODE_MUTATION CHAR(1) NOT NULL,
    VALIDITE CHAR(1) NOT NULL
);
